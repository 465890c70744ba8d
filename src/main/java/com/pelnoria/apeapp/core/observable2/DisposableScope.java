/*
 * Acts as a standalone owner for close-scoped work: it holds its own close event and forwards each
 * registration helper to Disposable2.DisposableKt with itself as owner. Calling close emits that
 * event once per call, which runs every cleanup registered up to then.
 */
package com.pelnoria.apeapp.core.observable2;

import com.pelnoria.apeapp.core.Cancellable;
import com.pelnoria.apeapp.core.events.EmittersKt;
import com.pelnoria.apeapp.core.events.Observable;
import com.pelnoria.apeapp.core.events.Subscribable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;

public final class DisposableScope implements Disposable2 {

    /**
     * Created with the scope and never replaced, so callbacks subscribed before close stay
     * attached to the event that close fires.
     */
    private final Observable<Unit> onClosed = new Observable<>();

    public <T> void collectUntilClosed(Subscribable<T> subscribable, Function1<? super T, Unit> callback) {
        Disposable2.DisposableKt.collectUntilClosed(this, subscribable, callback);
    }

    public <T> void observeUntilClosed(ObservableValue<? extends T> observableValue, Function1<? super Unit, Unit> callback) {
        Disposable2.DisposableKt.observeUntilClosed(this, observableValue, callback);
    }

    public <T extends Cancellable> T cancelOnClosed(T t) {
        return Disposable2.DisposableKt.cancelOnClosed(this, t);
    }

    public CoroutineScope cancelJobOnClosed(CoroutineScope scope) {
        return Disposable2.DisposableKt.cancelJobOnClosed(this, scope);
    }

    /**
     * Emits on the event rather than clearing anything itself; all teardown lives in the
     * subscribed callbacks.
     */
    public void close() {
        EmittersKt.emitUnit(getOnClosed());
    }

    public Observable<Unit> getOnClosed() {
        return this.onClosed;
    }
}

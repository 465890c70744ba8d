/*
 * Ties listeners, bindings, cancellable tasks, coroutine scopes and closeable resources to one
 * owner's close event. Each helper registers its work right away and subscribes a cleanup callback
 * to getOnClosed, so firing that event undoes or ends everything registered so far. Implementers
 * only need to supply the event; the helpers do the rest. Anything registered after the event has
 * fired gets no cleanup from it.
 */
package com.pelnoria.apeapp.core.observable2;

import com.pelnoria.apeapp.core.Cancellable;
import com.pelnoria.apeapp.core.ModelView;
import com.pelnoria.apeapp.core.events.Subscribable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

public interface Disposable2 extends AutoCloseable {

    /**
     * Event fired on close; every helper below hangs its cleanup callback here.
     */
    Subscribable<Unit> getOnClosed();

    final class DisposableKt {
        /**
         * The callback is live from this call until the owner closes, and then it is removed from
         * the same subscribable it was added to.
         */
        public static <T> void collectUntilClosed(Disposable2 disposable2, Subscribable<T> subscribable, Function1<? super T, Unit> callback) {
            subscribable.addCallback(callback);

            final class UnsubscribeCallback extends Lambda<Unit> implements Function1<Unit, Unit> {
                UnsubscribeCallback() {
                    super(1);
                }

                @Override
                public Unit invoke(Unit unit) {
                    // It must unsubscribe the exact callback instance that was added, which is why
                    // the callback is captured rather than rebuilt.
                    subscribable.unsubscribe(callback);
                    return Unit.INSTANCE;
                }
            }
            disposable2.getOnClosed().subscribe(new UnsubscribeCallback());
        }

        /**
         * Delegates to BindingKt.detachOnClose. The type parameter T is not used in the body.
         */
        public static <T> void observeUntilClosed(Disposable2 disposable2, ObservableValue<? extends T> observableValue, Function1<? super Unit, Unit> callback) {
            BindingKt.detachOnClose(disposable2, observableValue, callback);
        }

        public static <T> void bindUntilClosed(Disposable2 disposable2, MutableObservable2<T> mutableObservable2, ObservableValue<? extends T> observableValue) {
            BindingKt.bindOnClose(disposable2, mutableObservable2, observableValue);
        }

        /**
         * The view's own observable is the first side of the two-way binding and the given
         * property is the second.
         */
        public static <T> void bindViewUntilClosed(Disposable2 disposable2, ModelView<T> modelView, MutableObservable2<T> mutableObservable2) {
            BindingKt.bindTwoWayOnClose(disposable2, modelView.getObservable(), mutableObservable2);
        }

        public static <T> void bindTwoWayUntilClosed(Disposable2 disposable2, MutableObservable2<T> mutableObservable2, MutableObservable2<T> mutableObservable22) {
            BindingKt.bindTwoWayOnClose(disposable2, mutableObservable2, mutableObservable22);
        }

        /**
         * Uses a different BindingKt helper from observeUntilClosed, even though the arguments
         * have the same shape.
         */
        public static <T> void observeFlowUntilClosed(Disposable2 disposable2, ObservableValue<? extends T> observableValue, Function1<? super Unit, Unit> callback) {
            BindingKt.invokeAndDetachOnClose(disposable2, observableValue, callback);
        }

        /**
         * Returns its argument so a call can wrap a creation expression inline.
         */
        public static <T extends Cancellable> T cancelOnClosed(Disposable2 disposable2, T t) {
            final class CancelCallback extends Lambda<Unit> implements Function1<Unit, Unit> {
                CancelCallback() {
                    super(1);
                }

                @Override
                public Unit invoke(Unit unit) {
                    t.cancel();
                    return Unit.INSTANCE;
                }
            }
            disposable2.getOnClosed().subscribe(new CancelCallback());
            return t;
        }

        public static CoroutineScope cancelJobOnClosed(Disposable2 disposable2, CoroutineScope scope) {
            final class CancelJobCallback extends Lambda<Unit> implements Function1<Unit, Unit> {
                CancelJobCallback() {
                    super(1);
                }

                @Override
                public Unit invoke(Unit unit) {
                    // Cancels with a null cause, so the scope's jobs see a plain cancellation.
                    CoroutineScopeKt.cancel(scope, null);
                    return Unit.INSTANCE;
                }
            }
            disposable2.getOnClosed().subscribe(new CancelJobCallback());
            return scope;
        }

        /**
         * The resource is closed inside the close-event callback, so an exception from close
         * propagates out of whatever emits the event.
         */
        public static <T extends AutoCloseable> T closeOnClosed(Disposable2 disposable2, T t) {
            final class CloseCallback extends Lambda<Unit> implements Function1<Unit, Unit> {
                CloseCallback() {
                    super(1);
                }

                @Override
                public Unit invoke(Unit unit) {
                    try {
                        t.close();
                    } catch (Throwable error) {
                        // Rethrows checked exceptions from close unchanged, because invoke may not
                        // declare them.
                        throw sneakyThrow(error);
                    }
                    return Unit.INSTANCE;
                }

                // Rethrows the exception from close() unchanged without declaring it
                @SuppressWarnings("unchecked")
                private <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
                    throw (E) thrown;
                }
            }
            disposable2.getOnClosed().subscribe(new CloseCallback());
            return t;
        }
    }
}

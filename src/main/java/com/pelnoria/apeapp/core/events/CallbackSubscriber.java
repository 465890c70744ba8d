/*
 * Wraps a plain callback as a Subscriber that is never dropped, because consume calls the callback
 * and then always returns true.
 */
package com.pelnoria.apeapp.core.events;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CallbackSubscriber<T> implements Subscriber<T> {
    private final Function1<T, Unit> callback;

    public CallbackSubscriber(Function1<? super T, Unit> callback) {
        this.callback = (Function1<T, Unit>) callback;
    }


    @Override
    public boolean consume(T value) {
        this.callback.invoke(value);
        return true;
    }

    /**
     * The callback removers read this to find a subscriber by its callback.
     */
    public final Function1<T, Unit> getCallback() {
        return this.callback;
    }
}

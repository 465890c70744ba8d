package com.pelnoria.apeapp.core.events;

import f.d0;
import f.m0.c.l;

public final class CallbackSubscriber<T> implements Subscriber<T> {
    private final l<T, d0> callback;

    public CallbackSubscriber(l<? super T, d0> callback) {
        this.callback = (l<T, d0>) callback;
    }


    /**
     * Always returns true, so a callback subscriber is never rejected by delivery.
     */
    @Override
    public boolean consume(T value) {
        this.callback.invoke(value);
        return true;
    }

    public final l<T, d0> getCallback() {
        return this.callback;
    }
}

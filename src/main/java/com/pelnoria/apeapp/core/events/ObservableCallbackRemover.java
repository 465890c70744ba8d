package com.pelnoria.apeapp.core.events;

import f.m0.c.l;
import f.m0.d.r;
import f.m0.d.s;

/**
 * Accepts only callback subscribers whose callback matches; filter subscribers are never matched.
 */
final class ObservableCallbackRemover extends s implements l<Subscriber<?>, Boolean> {
    final l $callback;

    ObservableCallbackRemover(l callback) {
        super(1);
        this.$callback = callback;
    }


    public final Boolean invoke(Subscriber<?> subscriber) {
        if ((subscriber instanceof CallbackSubscriber) && r.b(((CallbackSubscriber) subscriber).getCallback(), this.$callback)) {
            return true;
        }
        return false;
    }
}

package com.pelnoria.apeapp.core.events;

import f.d0;
import f.m0.c.l;

public interface Subscribable<T> {
    void unsubscribe(l<? super T, d0> callback);

    void subscribe(l<? super T, d0> callback);

    void addCallback(l<? super T, d0> callback);

    void detach(l<? super T, d0> callback);

    void invoke(T t);

    /**
     * subscribe routes to addCallback and detach routes to unsubscribe, so implementations only
     * need to provide those two.
     */
    public final class SubscribableDefaults {
        public static <T> void unsubscribeVia(Subscribable<T> subscribable, l<? super T, d0> callback) {
            subscribable.unsubscribe(callback);
        }

        public static <T> void subscribeVia(Subscribable<T> subscribable, l<? super T, d0> callback) {
            subscribable.addCallback(callback);
        }
    }
}

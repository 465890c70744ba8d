/*
 * Contract for a typed event source: callbacks are added with subscribe or addCallback, removed
 * with unsubscribe or detach, and invoke emits a value to the subscribers.
 */
package com.pelnoria.apeapp.core.events;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface Subscribable<T> {
    void unsubscribe(Function1<? super T, Unit> callback);

    void subscribe(Function1<? super T, Unit> callback);

    void addCallback(Function1<? super T, Unit> callback);

    void detach(Function1<? super T, Unit> callback);

    void invoke(T t);

    /**
     * Shared bodies: subscribeVia forwards to addCallback and unsubscribeVia forwards to
     * unsubscribe, so each pair acts the same in both observables.
     */
    public final class SubscribableDefaults {
        public static <T> void unsubscribeVia(Subscribable<T> subscribable, Function1<? super T, Unit> callback) {
            subscribable.unsubscribe(callback);
        }

        public static <T> void subscribeVia(Subscribable<T> subscribable, Function1<? super T, Unit> callback) {
            subscribable.addCallback(callback);
        }
    }
}

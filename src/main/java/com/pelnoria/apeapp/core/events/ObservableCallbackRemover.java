/*
 * Predicate used by Observable.unsubscribe; it matches only CallbackSubscribers whose callback
 * equals the given one, so filter subscribers are never removed through it.
 */
package com.pelnoria.apeapp.core.events;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ObservableCallbackRemover extends Lambda<Boolean> implements Function1<Subscriber<?>, Boolean> {
    final Function1 $callback;

    ObservableCallbackRemover(Function1 callback) {
        super(1);
        this.$callback = callback;
    }


    public final Boolean invoke(Subscriber<?> subscriber) {
        // The callbacks are compared with equals on the function objects.
        if ((subscriber instanceof CallbackSubscriber) && Intrinsics.areEqual(((CallbackSubscriber) subscriber).getCallback(), this.$callback)) {
            return true;
        }
        return false;
    }
}

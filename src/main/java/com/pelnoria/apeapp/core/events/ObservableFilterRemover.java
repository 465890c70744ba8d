/*
 * Predicate used by Observable.unsubscribeFiltered; it matches only FilterSubscribers whose
 * predicate equals the given one, so callback subscribers are never removed through it.
 */
package com.pelnoria.apeapp.core.events;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ObservableFilterRemover extends Lambda<Boolean> implements Function1<Subscriber<?>, Boolean> {
    final Function1 $predicate;

    ObservableFilterRemover(Function1 predicate) {
        super(1);
        this.$predicate = predicate;
    }


    public final Boolean invoke(Subscriber<?> subscriber) {
        // The predicates are compared with equals on the function objects.
        if ((subscriber instanceof FilterSubscriber) && Intrinsics.areEqual(((FilterSubscriber) subscriber).getPredicate(), this.$predicate)) {
            return true;
        }
        return false;
    }
}

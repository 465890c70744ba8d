package com.pelnoria.apeapp.core.events;

import f.m0.c.l;
import f.m0.d.r;
import f.m0.d.s;

/**
 * Accepts only filter subscribers whose predicate matches; callback subscribers are never matched.
 */
final class ObservableFilterRemover extends s implements l<Subscriber<?>, Boolean> {
    final l $predicate;

    ObservableFilterRemover(l predicate) {
        super(1);
        this.$predicate = predicate;
    }


    public final Boolean invoke(Subscriber<?> subscriber) {
        if ((subscriber instanceof FilterSubscriber) && r.b(((FilterSubscriber) subscriber).getPredicate(), this.$predicate)) {
            return true;
        }
        return false;
    }
}

package com.pelnoria.apeapp.core.events;

import f.m0.c.l;

public final class FilterSubscriber<T> implements Subscriber<T> {
    private final l<T, Boolean> predicate;

    public FilterSubscriber(l<? super T, Boolean> predicate) {
        this.predicate = (l<T, Boolean>) predicate;
    }


    /**
     * The first false result marks this subscriber as rejected.
     */
    @Override
    public boolean consume(T value) {
        return this.predicate.invoke(value).booleanValue();
    }

    public final l<T, Boolean> getPredicate() {
        return this.predicate;
    }
}

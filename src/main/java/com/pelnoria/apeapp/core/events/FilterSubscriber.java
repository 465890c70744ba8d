/*
 * Subscriber driven by a predicate: each delivered value goes to it, and a false result makes the
 * observable drop this subscriber after that delivery.
 */
package com.pelnoria.apeapp.core.events;

import kotlin.jvm.functions.Function1;

public final class FilterSubscriber<T> implements Subscriber<T> {
    private final Function1<T, Boolean> predicate;

    public FilterSubscriber(Function1<? super T, Boolean> predicate) {
        this.predicate = (Function1<T, Boolean>) predicate;
    }


    @Override
    public boolean consume(T value) {
        return this.predicate.invoke(value).booleanValue();
    }

    public final Function1<T, Boolean> getPredicate() {
        return this.predicate;
    }
}

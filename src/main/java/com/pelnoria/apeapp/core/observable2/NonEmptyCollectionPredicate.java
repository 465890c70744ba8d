/*
 * Predicate that reports whether a collection has at least one element;
 * BooleanOperations.isNonEmpty maps observable collections through it to get a live boolean.
 */
package com.pelnoria.apeapp.core.observable2;

import java.util.Collection;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class NonEmptyCollectionPredicate extends Lambda<Boolean> implements Function1<Collection<?>, Boolean> {
    public static final NonEmptyCollectionPredicate INSTANCE = new NonEmptyCollectionPredicate();

    NonEmptyCollectionPredicate() {
        super(1);
    }

    @Override
    public Boolean invoke(Collection<?> collection) {
        return isNotEmpty(collection);
    }

    /**
     * Calls isEmpty directly, so a null collection throws NullPointerException instead of yielding
     * false.
     */
    public final Boolean isNotEmpty(Collection<?> collection) {
        return Boolean.valueOf(!collection.isEmpty());
    }
}

/*
 * Predicate that reports whether a value is non-null; BooleanOperations.isNotNull maps any
 * observable through it to get a live boolean.
 */
package com.pelnoria.apeapp.core.observable2;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class NotNullPredicate extends Lambda<Boolean> implements Function1<Object, Boolean> {
    public static final NotNullPredicate INSTANCE = new NotNullPredicate();

    NotNullPredicate() {
        super(1);
    }

    @Override
    public Boolean invoke(Object obj) {
        return isNotNull(obj);
    }

    public final Boolean isNotNull(Object t) {
        return Boolean.valueOf(t != null);
    }
}

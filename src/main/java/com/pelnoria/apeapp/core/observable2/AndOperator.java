/*
 * Adapts logical AND to a two-argument Kotlin function object, so observable combinators can merge
 * two boolean values without a lambda of their own.
 */
package com.pelnoria.apeapp.core.observable2;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class AndOperator extends Lambda<Boolean> implements Function2<Boolean, Boolean, Boolean> {
    public static final AndOperator INSTANCE = new AndOperator();

    AndOperator() {
        super(2);
    }

    @Override
    public Boolean invoke(Boolean bool, Boolean bool2) {
        return and(bool.booleanValue(), bool2.booleanValue());
    }

    /**
     * Both arguments arrive already unboxed, so invoke with a null Boolean throws
     * NullPointerException before this runs.
     */
    public final Boolean and(boolean z, boolean z2) {
        return Boolean.valueOf(z && z2);
    }
}

/*
 * Boolean negation as a one-argument function object; BooleanOperations.invert passes it as the
 * write-back mapping from the inverted view to its source.
 */
package com.pelnoria.apeapp.core.observable2;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class InverseOperator extends Lambda<Boolean> implements Function1<Boolean, Boolean> {
    public static final InverseOperator INSTANCE = new InverseOperator();

    InverseOperator() {
        super(1);
    }

    @Override
    public Boolean invoke(Boolean bool) {
        return negate(bool.booleanValue());
    }

    public final Boolean negate(boolean z) {
        return Boolean.valueOf(!z);
    }
}

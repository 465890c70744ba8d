/*
 * Stateless mapper from an int to a BestMove that returns null for every input.
 */
package com.dorsatec.acidapechess;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class NullIndexMapper extends Lambda implements Function1 {
    public static final NullIndexMapper INSTANCE = new NullIndexMapper();

    @Override
    public Object invoke(Object obj) {
        // The argument is unboxed through Number before the call, so a null or non-numeric
        // argument throws.
        return mapToNull(((Number) obj).intValue());
    }

    NullIndexMapper() {
        super(1);
    }

    public final BestMove mapToNull(int i) {
        return null;
    }
}

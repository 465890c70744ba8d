/*
 * Stateless mapper from an int to a BestMove that returns null for every input.
 */
package com.dorsatec.acidapechess;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class NullIntMapper extends Lambda implements Function1 {
    public static final NullIntMapper INSTANCE = new NullIntMapper();

    @Override
    public Object invoke(Object obj) {
        // The argument is unboxed through Number before the call, so a null or non-numeric
        // argument throws.
        return mapToNull(((Number) obj).intValue());
    }

    NullIntMapper() {
        super(1);
    }

    public final BestMove mapToNull(int i) {
        return null;
    }
}

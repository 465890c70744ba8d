/*
 * Explicit assertion helpers that throw AssertionError whether or not JVM assertions are enabled.
 * unreachableValue never returns, so its generic type lets it stand where a value is expected.
 */
package com.pelnoria.apeapp.core;

public final class Assertions {
    public static final void check(boolean condition) {
        if (!condition) {
            throw new AssertionError("assertion failed");
        }
    }

    public static final <T> T unreachableValue(T value) {
        throw new AssertionError("code should not be reached");
    }

    public static final void unreachable() {
        throw new AssertionError("code should not be reached");
    }
}

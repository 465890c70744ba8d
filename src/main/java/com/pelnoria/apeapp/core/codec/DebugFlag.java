/*
 * Holds a process-wide switch, read through the Instance singleton, that JsonCodec checks before
 * logging parse failures.
 */
package com.pelnoria.apeapp.core.codec;

public final class DebugFlag {
    private static boolean enabled;
    public static final DebugFlag Instance = new DebugFlag();

    private DebugFlag() {
    }

    public final boolean isEnabled() {
        return enabled;
    }
}

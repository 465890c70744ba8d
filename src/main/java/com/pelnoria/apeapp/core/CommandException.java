/*
 * Signals a failed external command. ProcessRunner gives a null exit code when the process cannot
 * start, and the non-zero status when the process exits with one.
 */
package com.pelnoria.apeapp.core;

public final class CommandException extends Exception {
    private final Integer exitCode;

    public CommandException(Integer num, String str, Throwable th) {
        super(str, th);
        this.exitCode = num;
    }

    /**
     * Bit 2 of i clears the message and bit 4 clears the cause before delegating.
     */
    public CommandException(Integer num, String str, Throwable th, int i, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this(num, (i & 2) != 0 ? null : str, (i & 4) != 0 ? null : th);
    }
}

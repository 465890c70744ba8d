package com.pelnoria.apeapp.core;

/**
 * Exception carrying an optional message and an optional cause
 */
public class WrappedException extends Exception {

    public WrappedException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Bit 1 nulls the message and bit 2 nulls the cause, whatever values were passed.
     */
    public WrappedException(String str, Throwable th, int i, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this((i & 1) != 0 ? null : str, (i & 2) != 0 ? null : th);
    }
}

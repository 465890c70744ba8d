/*
 * Checked exception for malformed binary input. In the four-argument constructor, mask bit 1 drops
 * the message and bit 2 drops the cause.
 */
package com.pelnoria.apeapp.core.codec;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class DecodeException extends Exception {
    public DecodeException(String message, Throwable cause) {
        super(message, cause);
    }

    public DecodeException(String message, Throwable cause, int defaults, DefaultConstructorMarker marker) {
        this((defaults & 1) != 0 ? null : message, (defaults & 2) != 0 ? null : cause);
    }
}

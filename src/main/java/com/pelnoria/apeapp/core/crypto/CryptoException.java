/*
 * Checked exception that AesCipher throws for short input, prefix mismatch and wrapped cipher
 * failures.
 */
package com.pelnoria.apeapp.core.crypto;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class CryptoException extends Exception {
    public CryptoException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Bit 1 of mask drops the message and bit 2 drops the cause; callers pass 2 to build an
     * exception without a cause.
     */
    public CryptoException(String message, Throwable cause, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : message, (mask & 2) != 0 ? null : cause);
    }

}

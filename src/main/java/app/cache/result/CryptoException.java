/*
 * Abstract checked base for the package's crypto failures. In the four-argument constructor, bit 1
 * of defaults nulls the message and bit 2 nulls the cause.
 */
package app.cache.result;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class CryptoException extends Exception {
    public CryptoException(String message, Throwable cause, int defaults, DefaultConstructorMarker marker) {
        this((defaults & 1) != 0 ? null : message, (defaults & 2) != 0 ? null : cause);
    }

    public CryptoException(String message, Throwable cause) {
        super(message, cause);
    }
}

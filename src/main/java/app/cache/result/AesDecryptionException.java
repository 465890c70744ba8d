/*
 * Checked crypto failure for decryption errors, carrying an optional message and cause.
 */
package app.cache.result;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class AesDecryptionException extends CryptoException {
    public AesDecryptionException(String message, Throwable cause, int defaults, DefaultConstructorMarker marker) {
        // Bit 1 of defaults replaces message with null, and bit 2 replaces cause with null.
        this((defaults & 1) != 0 ? null : message, (defaults & 2) != 0 ? null : cause);
    }

    public AesDecryptionException(String message, Throwable cause) {
        super(message, cause);
    }
}

/*
 * A checked exception for engine lookup failures, carrying a message and a cause.
 */
package com.pelnoria.acei;

public final class AceiException extends Exception {
    public AceiException(String message, Throwable th) {
        super(message, th);
    }
}

package com.dorsatec.acidapechess.net.socket;

/**
 * Checked exception for connection failures. It always carries both a message and the underlying
 * cause.
 */
public final class ConnectionException extends Exception {
    /**
     * Construct an exception with a message and a cause
     * @param message Message of the exception
     * @param cause The exception cause
     */
    public ConnectionException(String message, Throwable cause) {
        super(message, cause);
    }
}

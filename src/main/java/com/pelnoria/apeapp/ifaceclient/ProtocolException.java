/*
 * CryptoException that also records a name beside its message.
 */
package com.pelnoria.apeapp.ifaceclient;

import app.cache.result.CryptoException;

public final class ProtocolException
extends CryptoException {
    private final String name;

    public ProtocolException(String name, String message) {
        // Bit 2 asks the default-argument constructor to use the default for the cause.
        super(message, null, 2, null);
        this.name = name;
    }
}

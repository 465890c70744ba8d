/*
 * Exception for client-side failures: a CryptoException carrying a message and an optional cause.
 */
package com.pelnoria.apeapp.ifaceclient;

import app.cache.result.CryptoException;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ClientException
extends CryptoException {
    public ClientException(String message, Throwable cause) {
        super(message, cause);
    }

    public ClientException(String message) {
        this(message, null);
    }

    public /* synthetic */ ClientException(String message, Throwable cause, int mask, DefaultConstructorMarker marker) {
        // Bits 1 and 2 of mask replace message and cause with null.
        this((mask & 1) != 0 ? null : message, (mask & 2) != 0 ? null : cause);
    }
}

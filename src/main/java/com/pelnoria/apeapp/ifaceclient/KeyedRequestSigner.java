/*
 * Signs each envelope with HMAC-SHA256 over its byte form, keyed by the array given at
 * construction.
 */
package com.pelnoria.apeapp.ifaceclient;

import app.cache.result.Envelope;

import com.pelnoria.apeapp.core.crypto.HmacSha256;

public final class KeyedRequestSigner implements RequestSigner {
    private final byte[] key;

    public KeyedRequestSigner(byte[] key) {
        // Keeps the caller's array, not a copy, so later changes to that array change the
        // signatures.
        this.key = key;
    }

    @Override
    public byte[] sign(Envelope envelope) {
        HmacSha256 hmacSha256 = HmacSha256.INSTANCE;
        byte[] signingKey = this.key;
        byte[] payload = envelope.toBytes();
        return hmacSha256.hmac(signingKey, payload);
    }
}

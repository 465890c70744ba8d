/*
 * Checks a response by recomputing HMAC-SHA256 over its byte form with the configured key and
 * comparing the result to the given signature.
 */
package com.pelnoria.apeapp.ifaceclient;

import app.cache.result.InvalidAesInputException;
import app.cache.result.Response;

import com.pelnoria.apeapp.core.crypto.HmacSha256;

import java.util.Arrays;

public final class ServerSignatureVerifier implements SignatureVerifier {
    private final byte[] key;

    public ServerSignatureVerifier(byte[] key) {
        this.key = key;
    }

    @Override
    public void verify(Response response, byte[] signature) throws InvalidAesInputException {
        HmacSha256 hmacSha256 = HmacSha256.INSTANCE;
        byte[] signingKey = this.key;
        byte[] payload = response.toBytes();
        byte[] expected = hmacSha256.hmac(signingKey, payload);
        // Arrays.equals needs equal length and equal bytes; any difference throws
        // InvalidAesInputException.
        if (Arrays.equals(expected, signature)) return;
        String message = "invalid server signature";
        throw new InvalidAesInputException(message);
    }
}

/*
 * Verifier that returns without checking, so every response and signature is accepted.
 */
package com.pelnoria.apeapp.ifaceclient;

import app.cache.result.Response;

public final class NoopSignatureVerifier
implements SignatureVerifier {
    @Override
    public void verify(Response response, byte[] signature) {
    }
}

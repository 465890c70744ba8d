/*
 * Signer that ignores the envelope and returns a new zero-length signature on each call.
 */
package com.pelnoria.apeapp.ifaceclient;

import app.cache.result.Envelope;

public final class EmptyRequestSigner implements RequestSigner {
    @Override
    public byte[] sign(Envelope envelope) {
        return new byte[0];
    }
}

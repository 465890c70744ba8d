/*
 * Produces signature bytes for an outgoing Envelope; EmptyRequestSigner and KeyedRequestSigner
 * implement it.
 */
package com.pelnoria.apeapp.ifaceclient;

import app.cache.result.Envelope;

public interface RequestSigner {
    public byte[] sign(Envelope envelope);
}

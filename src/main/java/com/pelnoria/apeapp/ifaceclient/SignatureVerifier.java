/*
 * Checks a response against its signature, returning normally to accept it and throwing
 * InvalidAesInputException to reject it.
 */
package com.pelnoria.apeapp.ifaceclient;

import app.cache.result.InvalidAesInputException;
import app.cache.result.Response;

public interface SignatureVerifier {
    public void verify(Response response, byte[] signature) throws InvalidAesInputException;
}

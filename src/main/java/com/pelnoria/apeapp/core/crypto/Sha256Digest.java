/*
 * HashDigest bound to SHA-256 and used through its single shared instance.
 */
package com.pelnoria.apeapp.core.crypto;

public final class Sha256Digest extends HashDigest {
    public static final Sha256Digest INSTANCE = new Sha256Digest();

    private Sha256Digest() {
    }

    @Override
    public String algorithm() {
        return "SHA-256";
    }

}

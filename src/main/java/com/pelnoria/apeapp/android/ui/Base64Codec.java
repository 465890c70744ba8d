/*
 * Implements the core Base64 codec with android.util.Base64. Flag 0 is DEFAULT, so encoded output
 * is wrapped into lines and decoding accepts such line breaks.
 */
package com.pelnoria.apeapp.android.ui;

import android.util.Base64;

import com.pelnoria.apeapp.core.Base64Codecs;

public final class Base64Codec implements Base64Codecs.Codec {
    public Base64Codec() {
    }

    @Override
    public byte[] decode(final String base64Encoded) {
        return Base64.decode(base64Encoded, 0);
    }

    @Override
    public String encode(final byte[] bytes) {
        return Base64.encodeToString(bytes, 0);
    }
}

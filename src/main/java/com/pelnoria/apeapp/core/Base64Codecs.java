/*
 * Single shared Base64 codec: encode and decode forward to a static Codec that defaults to
 * java.util.Base64's basic encoder and decoder. setCodec swaps it for every caller at once.
 */
package com.pelnoria.apeapp.core;

import java.util.Base64;

public final class Base64Codecs {
    public static final Base64Codecs INSTANCE = new Base64Codecs();
    /**
     * The default decoder throws IllegalArgumentException on input that is not valid Base64, and
     * the basic encoder adds no line breaks.
     */
    private static Codec codec = new Codec() {
        @Override
        public byte[] decode(String string) {
            byte[] decode = Base64.getDecoder().decode(string);
            return decode;
        }

        @Override
        public String encode(byte[] data) {
            String encodeToString = Base64.getEncoder().encodeToString(data);
            return encodeToString;
        }
    };

    public interface Codec {
        byte[] decode(String str);

        String encode(byte[] bArr);
    }

    private Base64Codecs() {
    }

    public final String encode(byte[] data) {
        return codec.encode((byte[]) data);
    }

    public final byte[] decode(String string) {
        return codec.decode((String) string);
    }

    public final void setCodec(Codec newCodec) {
        codec = newCodec;
    }
}

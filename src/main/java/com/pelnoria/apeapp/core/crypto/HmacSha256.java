/*
 * Computes HMAC-SHA256 of data under the given key, creating a new Mac on each call, so the
 * singleton keeps no state between calls.
 */
package com.pelnoria.apeapp.core.crypto;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class HmacSha256 {
    public static final HmacSha256 INSTANCE = new HmacSha256();

    private HmacSha256() {
    }

    public final byte[] hmac(byte[] key, byte[] data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return mac.doFinal(data);
        } catch(Throwable thrown) {
            // Checked errors, such as a key that is rejected, are rethrown without being declared.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}

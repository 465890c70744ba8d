/*
 * Wraps an AesCipher call with the settings from an AesConfig. When the config has a plaintext
 * prefix, the prefixed encrypt or decrypt variant is used; otherwise the plain variant is used.
 * The key always comes from the config.
 */
package app.cache.result;

import com.pelnoria.apeapp.core.crypto.AesCipher;
import com.pelnoria.apeapp.core.crypto.CryptoException;

public final class AesCodec {
    public static final byte[] encrypt(AesCipher cipher, byte[] data, AesConfig config) throws CryptoException {
        return config.getPlaintextPrefix() != null ? cipher.encryptWithPrefix(config.getPlaintextPrefix(), data, config.getKey()) : cipher.encrypt(data, config.getKey());
    }

    /**
     * Picks the variant the same way as encrypt, so data sealed with a prefix config is opened
     * again through decryptWithPrefix.
     */
    public static final byte[] decrypt(AesCipher cipher, byte[] data, AesConfig config) throws CryptoException {
        return config.getPlaintextPrefix() != null ? cipher.decryptWithPrefix(config.getPlaintextPrefix(), data, config.getKey()) : cipher.decrypt(data, config.getKey());
    }
}

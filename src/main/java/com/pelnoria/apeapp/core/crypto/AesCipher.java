/*
 * Encrypts and decrypts byte arrays with AES in CBC mode with PKCS5 padding, framing each
 * ciphertext as a 16-byte IV followed by the encrypted bytes. encrypt lets the cipher create the
 * IV and puts it in front, and decrypt splits it off again, so the two undo each other under the
 * same key. The prefix variants put a known plaintext in front before encrypting and, after
 * decrypting, require it and strip it, so output that does not start with the prefix fails with a
 * CryptoException.
 */
package com.pelnoria.apeapp.core.crypto;

import kotlin.collections.ArraysKt;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesCipher {
    public static final AesCipher INSTANCE = new AesCipher();
    /**
     * AES block size in bytes, and also the length of the IV that encrypt puts at the start of its
     * output.
     */
    private static final int ivSize = 16;

    private AesCipher() {
    }

    // The data starts with the IV, followed by the ciphertext.
    public final byte[] decrypt(byte[] data, byte[] key) {
        try {
            // Input shorter than one IV cannot hold a frame, so for example a 10-byte array fails
            // here before any cipher is created.
            if(data.length < ivSize) {
                throw new CryptoException("data size (" + data.length + ") must be at least " + ivSize, null, 2, null);
            }

            byte[] iv = ArraysKt.copyOfRange(data, 0, ivSize);
            byte[] encryptedData = ArraysKt.copyOfRange(data, ivSize, data.length);

            try {
                SecretKeySpec secret = new SecretKeySpec(key, "AES");
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
                // Mode 2 is Cipher.DECRYPT_MODE; a bad key or bad padding makes init or doFinal
                // throw, and that exception is wrapped in a CryptoException.
                cipher.init(2, secret, new IvParameterSpec(iv));
                return cipher.doFinal(encryptedData);
            } catch(Exception ex) {
                throw new CryptoException(ex.getMessage(), ex);
            }
        } catch(Throwable thrown) {
            // Rethrows the CryptoException without declaring it, because this method has no throws
            // clause.
            throw sneakyThrow(thrown);
        }
    }

    public final byte[] decryptWithPrefix(byte[] plaintextPrefix, byte[] data, byte[] key) throws CryptoException {
        byte[] plaintext = INSTANCE.decrypt(data, key);
        if(plaintext.length < plaintextPrefix.length) {
            throw new CryptoException("plaintext size (" + plaintext.length + ") is smaller than size of plaintext prefix (" + plaintextPrefix.length + ")", null, 2, null);
        }
        byte[] result = ArraysKt.copyOfRange(plaintext, 0, plaintextPrefix.length);
        // Example: with prefix {1,2}, plaintext {1,2,9} returns {9}, while plaintext {1,3,9} fails
        // here.
        if(!Arrays.equals(result, plaintextPrefix)) {
            throw new CryptoException("plaintext prefix mismatch", null, 2, null);
        }
        return ArraysKt.copyOfRange(plaintext, plaintextPrefix.length, plaintext.length);
    }

    public final byte[] encrypt(byte[] data, byte[] key) throws CryptoException {
        try {
            SecretKeySpec secret = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            // Mode 1 is ENCRYPT_MODE; no IV is passed, so the provider creates one, which is read
            // back below.
            cipher.init(1, secret);
            byte[] encryptedData = cipher.doFinal(data);
            byte[] iv = cipher.getIV();
            return iv != null ? ArraysKt.plus(iv, encryptedData) : encryptedData;
        } catch(Exception ex) {
            throw new CryptoException(ex.getMessage(), ex);
        }
    }

    public final byte[] encryptWithPrefix(byte[] plaintextPrefix, byte[] data, byte[] key) throws CryptoException {
        return INSTANCE.encrypt(ArraysKt.plus(plaintextPrefix, data), key);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

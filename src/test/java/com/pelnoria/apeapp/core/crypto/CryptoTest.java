/*
 * Checks sealing with AesCipher using a prefix, and an HmacSha256 digest against a set expected
 * value. encryptWithPrefix and decryptWithPrefix share the same prefix and key, and decryption
 * must return the original bytes. Altered or malformed input must raise CryptoException.
 */
package com.pelnoria.apeapp.core.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.pelnoria.apeapp.core.HexDump;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class CryptoTest {
    /**
     * 32 ASCII bytes, used as the key for every AesCipher call in this test.
     */
    private static final byte[] KEY = "0123456789abcdef0123456789abcdef".getBytes(StandardCharsets.US_ASCII);
    private static final byte[] PREFIX = "chk:".getBytes(StandardCharsets.US_ASCII);

    @Test
    public void aesRoundTripWithPrefixAndTamperedMessageRejected() throws CryptoException {
        byte[] plain = "e4 e5 Nf3".getBytes(StandardCharsets.UTF_8);
        byte[] sealed = AesCipher.INSTANCE.encryptWithPrefix(PREFIX, plain, KEY);
        assertArrayEquals(plain, AesCipher.INSTANCE.decryptWithPrefix(PREFIX, sealed, KEY));

        // Flipping a bit of the IV changes the first plaintext block, so the prefix check fails.
        byte[] tampered = sealed.clone();
        tampered[0] ^= 1;
        assertThrows(CryptoException.class, () -> AesCipher.INSTANCE.decryptWithPrefix(PREFIX, tampered, KEY));
        // A five-byte input must be refused with CryptoException rather than returning data.
        assertThrows(CryptoException.class, () -> AesCipher.INSTANCE.decrypt(new byte[5], KEY));
    }

    @Test
    public void hmacMatchesRfc4231Vector() {
        byte[] mac = HmacSha256.INSTANCE.hmac("Jefe".getBytes(StandardCharsets.US_ASCII),
                "what do ya want for nothing?".getBytes(StandardCharsets.US_ASCII));
        // The expected string is lowercase, so HexDump.toHex must render the digest in lowercase
        // hex for this check to pass.
        assertEquals("5bdcc146bf60754e6a042426089575c75a003f089d2739839dec58b964ec3843", HexDump.toHex(mac));
    }
}

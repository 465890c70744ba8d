/*
 * Holds an AES key and an optional plaintext prefix, and compares and hashes both by array content
 * rather than by array identity. Two configs built from equal bytes therefore act as equal map
 * keys or set members.
 */
package app.cache.result;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;

public final class AesConfig {
    /**
     * The arrays are kept and handed out as given, so changing their bytes after construction
     * changes this config's equality and hash.
     */
    private final byte[] key;
    private final byte[] plaintextPrefix;

    public AesConfig(byte[] plaintextPrefix, byte[] key) {
        this.plaintextPrefix = plaintextPrefix;
        this.key = key;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!Intrinsics.areEqual(AesConfig.class, other != null ? other.getClass() : null)) {
            return false;
        }
        AesConfig aesConfig = (AesConfig) other;
        byte[] prefix = this.plaintextPrefix;
        // A null prefix equals only another null prefix, and two non-null prefixes must match byte
        // for byte.
        if (prefix != null) {
            byte[] otherPrefix = aesConfig.plaintextPrefix;
            if (otherPrefix == null) {
                return false;
            }
            if (!Arrays.equals(prefix, otherPrefix)) {
                return false;
            }
        } else if (aesConfig.plaintextPrefix != null) {
            return false;
        }
        // Arrays.equals counts two null keys as equal.
        return Arrays.equals(this.key, aesConfig.key);
    }

    @Override
    public int hashCode() {
        byte[] prefix = this.plaintextPrefix;
        // Arrays.hashCode gives 0 for a null array. For example, a null prefix and a key hash of 7
        // give 0*31+7 = 7.
        return ((prefix != null ? Arrays.hashCode(prefix) : 0) * 31) + Arrays.hashCode(this.key);
    }

    public final byte[] getKey() {
        return this.key;
    }

    public final byte[] getPlaintextPrefix() {
        return this.plaintextPrefix;
    }

    @Override
    public String toString() {
        return "AesConfig(plaintextPrefix=" + Arrays.toString(this.plaintextPrefix) + ", key=" + Arrays.toString(this.key) + ')';
    }
}

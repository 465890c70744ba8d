/*
 * Pairs a name with a hash byte array and gives the pair value semantics, comparing and hashing
 * the array by its content.
 */
package app.manifest;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;

public final class ManifestEntry {
    private final String name;
    private final byte[] sha256Hash;

    public ManifestEntry(String name, byte[] sha256Hash) {
        this.name = name;
        this.sha256Hash = sha256Hash;
    }

    public final String getName() {
        return this.name;
    }

    public final byte[] getSha256Hash() {
        return this.sha256Hash;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // The class must match exactly. A null other yields null here, which never equals
        // ManifestEntry.class, so null returns false.
        if ((other != null ? other.getClass() : null) != ManifestEntry.class) {
            return false;
        }
        ManifestEntry that = (ManifestEntry) other;

        if (!Intrinsics.areEqual(this.name, that.name)) {
            return false;
        }
        // Arrays.equals compares the arrays element by element, whereas equals on an array itself
        // compares identity.
        if (!Arrays.equals(this.sha256Hash, that.sha256Hash)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The name's hash times 31 plus the array's content hash, which matches equals. The array
        // is stored and returned as is, so changing its bytes changes this value.
        return (this.name.hashCode() * 31) + Arrays.hashCode(this.sha256Hash);
    }

    @Override
    public String toString() {
        return "ManifestEntry(name=" + this.name + ", sha256Hash=" + Arrays.toString(this.sha256Hash) + ")";
    }
}

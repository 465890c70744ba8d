/*
 * Immutable record of a cached payload, the class version it was produced under, and its creation
 * and expiry times.
 */
package app.cache.result;

public final class CacheEntry {
    private final byte[] data;
    /**
     * Compared with the caller's minimum version on lookup, where a lower version turns the entry
     * into a miss.
     */
    private final int classVersion;
    /**
     * MemoryResultCache.get counts an entry as expired only when now is strictly greater, so at
     * now == expiresAt it is still fresh.
     */
    private final long expiresAt;
    private final long createdAt;

    public CacheEntry(byte[] data, int classVersion, long expiresAt, long createdAt) {
        this.data = data;
        this.classVersion = classVersion;
        this.expiresAt = expiresAt;
        this.createdAt = createdAt;
    }

    public final long getCreatedAt() {
        return this.createdAt;
    }

    public final byte[] getData() {
        return this.data;
    }

    public final int getClassVersion() {
        return this.classVersion;
    }

    public final long getExpiresAt() {
        return this.expiresAt;
    }
}

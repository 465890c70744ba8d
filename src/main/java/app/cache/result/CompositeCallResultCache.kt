/*
 * Layers two result caches: reads try the primary first and fall back when it misses or holds an
 * expired entry, copying a useful fallback hit into the primary; writes and removals go to both,
 * primary first.
 */
package app.cache.result

class CompositeCallResultCache(
    private val primary: ResultCache,
    private val fallback: ResultCache,
) : ResultCache {

    override suspend fun get(now: Long, key: CacheKey, version: Int): CacheEntry? {
        val primaryEntry = primary.get(now, key, version)
        if (primaryEntry != null) {
            if (primaryEntry.expiresAt >= now) return primaryEntry

            val fallbackEntry = fallback.get(now, key, version)
            // An expired primary entry gives way only to a fallback entry expiring strictly later;
            // otherwise the stale primary entry is returned.
            if (fallbackEntry != null && fallbackEntry.expiresAt > primaryEntry.expiresAt) {
                primary.put(key, fallbackEntry)
                return fallbackEntry
            }
            return primaryEntry
        }

        val fallbackEntry = fallback.get(now, key, version)
        if (fallbackEntry != null) {
            primary.put(key, fallbackEntry)
        }
        return fallbackEntry
    }

    override suspend fun put(key: CacheKey, entry: CacheEntry) {
        primary.put(key, entry)
        fallback.put(key, entry)
    }

    override suspend fun remove(key: CacheKey) {
        primary.remove(key)
        fallback.remove(key)
    }
}

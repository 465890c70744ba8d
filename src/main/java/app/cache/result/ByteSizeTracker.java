/*
 * LRU cache of hash buckets whose size limit is counted in payload bytes, not in bucket count.
 * Each bucket's weight is computed from the data lengths of its entries.
 */
package app.cache.result;

import com.pelnoria.apeapp.core.cache.LruCache;

import java.util.Map;

public final class ByteSizeTracker extends LruCache<Long, Map<CacheKey, ? extends CacheEntry>> {
    ByteSizeTracker(long maxSize) {
        super(maxSize);
    }

    @Override
    public long sizeOf(Long key, Map<CacheKey, ? extends CacheEntry> map) {
        return measureSize(key.longValue(), map);
    }

    // The weight of a bucket is the total payload size of its entries.
    protected long measureSize(long key, Map<CacheKey, ? extends CacheEntry> map) {
        // For example, a bucket with entries of 100 and 40 bytes weighs 140, and an empty map
        // weighs 0.
        long total = 0;
        for (CacheEntry entry : map.values()) {
            total += (long) entry.getData().length;
        }
        return total;
    }
}

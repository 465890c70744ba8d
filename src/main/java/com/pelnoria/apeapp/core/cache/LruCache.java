package com.pelnoria.apeapp.core.cache;

import java.util.LinkedHashMap;

import kotlin.collections.CollectionsKt;

/**
 * A simple, thread-safe Least Recently Used (LRU) cache.
 * Entries are kept in a LinkedHashMap in access order, so the least recently
 * used entry comes first and is evicted first.
 *
 * @param <K> The type of the keys.
 * @param <V> The type of the values.
 */
public class LruCache<K, V> {

    private final long maxSize;
    private long weight = 0;
    private int hitCount;
    private int missCount;

    /**
     * Access order (true) makes get and put move an entry to the end, so the first key is always
     * the least recently used.
     */
    private final LinkedHashMap<K, V> map = new LinkedHashMap<>(0, 0.75f, true);

    /**
     * Returns the size of an entry; subclasses provide it.
     */
    protected long sizeOf(K key, V value) {
        // Must be overridden: as written, every put fails with a NullPointerException.
        throw null;
    }

    /**
     * Creates a new cache with a given maximum total size of its entries.
     */
    public LruCache(long maxSize) {
        this.maxSize = maxSize;
        if ((maxSize > 0)) {
        } else  {
            throw new IllegalArgumentException(
                    ("maxSize ("
                            + maxSize
                            + ") must be > 0").toString());
        }
    }

    private V removeEntry(K key) {
        V value = this.map.remove(key);
        if ((value != null)) {
            // Size is recomputed on removal, so sizeOf must return the same value for an entry as
            // when it was added, or weight drifts.
            this.weight = (this.weight - this.entrySize(key, value));
        }

        return value;
    }

    private long entrySize(K key, V value) {
        long size = this.sizeOf(key, value);
        if ((size >= 0)) {
            return size;
        } else {
            throw new IllegalStateException(("getEntrySize() returned a negative value for entry "
                    + key
                    + " => "
                    + value).toString());
        }
    }

    private void trimToSize(long size) {
        while (this.weight > size) {
            K key = CollectionsKt.firstOrNull(this.map.keySet());
            // An empty map ends trimming even if weight is still above the target.
            if ((key == null)) {
                break;
            }
            this.removeEntry(key);
        }
    }

    /**
     * Returns the value for the given key, or null if not present.
     */
    public final synchronized V get(K key) {
        V value = this.map.get(key);
        if ((value != null)) {
            this.hitCount++;
            return value;
        } else {
            this.missCount++;
            return value;
        }
    }

    /**
     * Returns the total number of items currently in the cache.
     */
    public final synchronized int count() {
        return this.map.size();
    }

    /**
     * Returns the maximum total size of the entries the cache can hold.
     */
    public final long getMaxSize() {
        return this.maxSize;
    }

    /**
     * Returns the current total weight of the items in the cache.
     */
    public final synchronized long getWeight() {
        return this.weight;
    }

    /**
     * Removes the entry for a given key from the cache.
     */
    public final synchronized V remove(K key) {
        return this.removeEntry(key);
    }

    /**
     * Adds a key-value pair to the cache. If the cache grows beyond its maximum size, the
     * least recently used entries are evicted.
     */
    public final synchronized V put(K key, V value) {
        // Sizing comes before the map changes, so a negative size throws with the cache untouched.
        this.weight = (this.weight + this.entrySize(key, value));
        V previous = this.map.put(key, value);
        if ((previous != null)) {
            this.weight = (this.weight - this.entrySize(key, previous));
        }

        // E.g. maxSize 10 holding a=4 then b=4: putting c=5 raises weight to 13 and evicts a,
        // leaving 9. An entry bigger than maxSize is evicted at once.
        this.trimToSize(this.maxSize);
        return previous;
    }
}

/*
 * Implements ResultCache in memory on top of a ByteSizeTracker, which evicts least recently used
 * groups of entries by summed payload bytes. get, put and remove all synchronize on the tracker,
 * so a bucket lookup and the copy-and-replace of a bucket never interleave. get rejects entries
 * below a minimum class version but returns expired ones, only flagging them in the trace log.
 * None of the three methods suspends: each ignores its continuation and returns its result
 * directly.
 */
package app.cache.result;

import com.pelnoria.apeapp.core.ByteFormatKt;
import com.pelnoria.apeapp.core.StringUtils;
import com.pelnoria.apeapp.core.logging.Logger;
import com.pelnoria.apeapp.core.logging.LoggerHolder;
import com.pelnoria.apeapp.core.logging.LoggerHolderKt;
import com.pelnoria.apeapp.core.logging.PrefixedLogger;

import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.Boxing;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

import java.util.Map;

public final class MemoryResultCache implements ResultCache {
    public static final Companion Companion = new Companion(null);
    private final LoggerHolder loggerHolder;
    private final ByteSizeTracker sizeTracker;

    /**
     * Log messages are passed as Function0 lambdas, so their strings are built only when a lambda
     * is invoked.
     */
    final class InitializationLog extends Lambda<String> implements Function0<String> {
        final long maxSize;

        InitializationLog(long maxSize) {
            super(0);
            this.maxSize = maxSize;
        }

        @Override
        public final String invoke() {
            return "initializing (maxSize=" + this.maxSize + ')';
        }
    }

    final class NoMatchLog extends Lambda<String> implements Function0<String> {
        final CacheKey key;

        NoMatchLog(CacheKey key) {
            super(0);
            this.key = key;
        }

        @Override
        public final String invoke() {
            return "[" + this.key + "] -> no match";
        }
    }

    final class ObsoleteMatchLog extends Lambda<String> implements Function0<String> {
        final int classVersion;
        final CacheKey key;

        ObsoleteMatchLog(CacheKey key, int classVersion) {
            super(0);
            this.key = key;
            this.classVersion = classVersion;
        }

        @Override
        public final String invoke() {
            return "[" + this.key + "] -> no match (obsolete match with classVersion " + this.classVersion + " found)";
        }
    }

    final class HitLog extends Lambda<String> implements Function0<String> {
        final CacheEntry entry;
        final boolean expired;
        final CacheKey key;

        HitLog(CacheKey key, CacheEntry entry, boolean expired) {
            super(0);
            this.key = key;
            this.entry = entry;
            this.expired = expired;
        }

        @Override
        public final String invoke() {
            return "[" + this.key + "] -> ByteArray(" + this.entry.getData().length + ')' + (this.expired ? " [expired]" : "");
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Returns an empty string for 0, so a store into a fresh bucket logs no suffix.
         */
        private final String collisionSuffix(int collisions) {
            return collisions == 0 ? "" : " (collisions: " + collisions + ')';
        }
    }

    final class MemoryUsageLog extends Lambda<String> implements Function0<String> {
        MemoryUsageLog() {
            super(0);
        }

        @Override
        public final String invoke() {
            // Reads the tracker's weight and count at the moment the lambda is invoked.
            return "memory cache in use: " + ByteFormatKt.formatBytes(MemoryResultCache.this.sizeTracker.getWeight()) + " (" + MemoryResultCache.this.describeSize() + ')';
        }
    }

    final class StoreLog extends Lambda<String> implements Function0<String> {
        final CacheEntry entry;
        final CacheKey key;
        final int size;

        StoreLog(CacheKey key, CacheEntry entry, int size) {
            super(0);
            this.key = key;
            this.entry = entry;
            this.size = size;
        }

        @Override
        public final String invoke() {
            return "stored [" + this.key + "] -> ByteArray(" + this.entry.getData().length + ')' + MemoryResultCache.Companion.collisionSuffix(this.size);
        }
    }

    public MemoryResultCache(long maxSize, Logger logger, int defaults, DefaultConstructorMarker marker) {
        // Bit 2 of defaults substitutes a PrefixedLogger for the logger argument. No bit replaces
        // maxSize, so it is always taken as passed.
        this(maxSize, (defaults & 2) != 0 ? new PrefixedLogger("MemoryCallResultCache") : logger);
    }

    private final String describeSize() {
        // The tracker holds one item per bucket, so colliding keys that share a bucket count as
        // one here.
        return this.sizeTracker.count() + " " + StringUtils.select("entry", "entries", this.sizeTracker.count());
    }

    public Logger getLogger() {
        return this.loggerHolder.getLogger();
    }

    // Entries are bucketed by the key's stable hash; each bucket maps colliding keys to their entries.
    @Override
    public Object get(long now, CacheKey key, int minClassVersion, Continuation<? super CacheEntry> continuation) {
        long stableHash = key.stableHash();
        CacheEntry cacheEntry;
        // Only the bucket lookup runs under the lock; the version check, expiry check and logging
        // run afterwards on the entry already taken out.
        synchronized (this.sizeTracker) {
            Map map = (Map) this.sizeTracker.get(Boxing.boxLong(stableHash));
            if (map != null) {
                cacheEntry = (CacheEntry) map.get(key);
            } else {
                cacheEntry = null;
            }
        }
        if (cacheEntry == null) {
            getLogger().trace(new NoMatchLog(key));
            return null;
        } else if (cacheEntry.getClassVersion() < minClassVersion) {
            getLogger().trace(new ObsoleteMatchLog(key, cacheEntry.getClassVersion()));
            return null;
        } else {
            // An expired entry is still returned, and now is used only to compute this log flag.
            getLogger().trace(new HitLog(key, cacheEntry, now > cacheEntry.getExpiresAt()));
            return cacheEntry;
        }
    }

    @Override
    public Object put(CacheKey key, CacheEntry entry, Continuation<? super Unit> continuation) {
        long stableHash = key.stableHash();
        int collisions = 0;
        synchronized (this.sizeTracker) {
            Map map = (Map) this.sizeTracker.get(Boxing.boxLong(stableHash));
            if (map != null) {
                // MapsKt.plus returns a new map with the key added or replaced, so the bucket is
                // rebuilt and stored again under the same hash instead of being changed in place.
                Map updated = MapsKt.plus(map, TuplesKt.to(key, entry));
                this.sizeTracker.put(Boxing.boxLong(stableHash), updated);
                // Counts every key now in the bucket, including the new one. A bucket holding one
                // other key becomes size 2 and logs collisions: 2, while replacing the only key in
                // a bucket logs collisions: 1.
                collisions = updated.size();
            } else {
                // A new bucket leaves collisions at 0, so no suffix is logged.
                this.sizeTracker.put(Boxing.boxLong(stableHash), MapsKt.mapOf(TuplesKt.to(key, entry)));
            }
            getLogger().trace(new StoreLog(key, entry, collisions));
            // Emitted at warn level on every put, inside the lock, reporting total payload bytes
            // and bucket count.
            getLogger().warn(new MemoryUsageLog());
        }
        return Unit.INSTANCE;
    }

    @Override
    public Object remove(CacheKey key, Continuation<? super Unit> continuation) {
        long stableHash = key.stableHash();
        synchronized (this.sizeTracker) {
            Map map = (Map) this.sizeTracker.get(Boxing.boxLong(stableHash));
            // No bucket for this hash means there is nothing to remove.
            if (map == null) {
                return Unit.INSTANCE;
            }
            // minus copies the bucket without the key; for a key not in the bucket, the copy holds
            // the same contents and is stored back.
            Map remaining = MapsKt.minus(map, key);
            // An emptied bucket is dropped instead of stored, so the tracker keeps no zero-weight
            // buckets.
            if (remaining.isEmpty()) {
                this.sizeTracker.remove(Boxing.boxLong(stableHash));
            } else {
                this.sizeTracker.put(Boxing.boxLong(stableHash), remaining);
            }
        }
        return Unit.INSTANCE;
    }

    public MemoryResultCache(long maxSize, Logger logger) {
        this.loggerHolder = LoggerHolderKt.createHolder(logger);
        // maxSize becomes the tracker's budget, measured as summed payload lengths across all
        // buckets.
        this.sizeTracker = new ByteSizeTracker(maxSize);
        // Logs through the logger argument directly rather than through the holder.
        logger.warn(new InitializationLog(maxSize));
    }
}

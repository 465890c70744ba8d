/*
 * Cache contract keyed by CacheKey, in which get, put and remove each take a Continuation and
 * return Object.
 */
package app.cache.result;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface ResultCache {
    /**
     * now and minClassVersion let an implementation judge expiry and reject entries made under
     * older class versions.
     */
    Object get(long now, CacheKey key, int minClassVersion, Continuation<? super CacheEntry> continuation);

    Object put(CacheKey key, CacheEntry entry, Continuation<? super Unit> continuation);

    Object remove(CacheKey key, Continuation<? super Unit> continuation);
}

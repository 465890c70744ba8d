/*
 * Channel contract: request takes a name, a cache key and lazily built bytes; send delivers bytes
 * with an entry and a tag.
 */
package com.pelnoria.apeapp.ifaceclient;

import app.cache.result.CacheEntry;
import app.cache.result.CacheKey;

public interface Transport {
    public Object request(String name, CacheKey key, kotlin.Lazy<byte[]> target);

    public void send(byte[] data, CacheEntry entry, Object tag);
}

/*
 * Checks that a string-to-string DiskCache keeps entries on disk across instances and evicts
 * entries beyond its limit. TextCache turns keys and values into their raw bytes and back. use
 * closes the first instance before the second one opens the same folder.
 */
package com.pelnoria.apeapp.core.cache

import com.pelnoria.apeapp.core.logging.NoOpLogger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import java.io.File

class DiskCacheTest {
    @get:Rule
    val folder = TemporaryFolder()

    private class TextCache(dir: File, maxEntries: Int) : DiskCache<String, String>(dir, maxEntries, 1000, NoOpLogger.INSTANCE) {
        override fun encodeKey(key: String) = key.toByteArray()
        override fun encodeValue(file: File, key: String, value: String) = value.toByteArray()
        override fun decodeValue(file: File, key: String, bytes: ByteArray) = bytes.decodeToString()
    }

    @Test
    fun valuesSurviveReopenAndLeastRecentlyUsedIsEvicted() {
        val dir = folder.newFolder()
        // With room for two entries, the third put must evict one, and a is the least recently
        // used because nothing read it.
        TextCache(dir, 2).use { cache ->
            cache.put("a", "alpha")
            cache.put("b", "beta")
            cache.put("c", "gamma")
            assertNull(cache["a"])
            assertEquals(2, cache.entryCount)
        }
        TextCache(dir, 2).use { reopened ->
            assertEquals("beta", reopened["b"])
            assertEquals("gamma", reopened["c"])
            // 9 is the 4 bytes of beta plus the 5 bytes of gamma.
            assertEquals(9L, reopened.getTotalBytes())
            reopened.remove("b")
            assertNull(reopened["b"])
        }
    }
}

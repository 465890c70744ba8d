/*
 * Stores call results on disk through a DiskCache given maxEntries and maxBytes limits, encoding
 * each key as the method name plus the deferred bytes and each value as data, class version,
 * expiry and creation time. Reads and removals run on the IO dispatcher, and writes also lock the
 * store so the put and the usage log after it see one state. Lookups reject entries whose class
 * version is below the requested one but still return expired entries, so expiry is the caller's
 * concern.
 */
package app.cache.result

import com.pelnoria.apeapp.core.cache.DiskCache
import com.pelnoria.apeapp.core.ByteFormatKt
import com.pelnoria.apeapp.core.logging.Logger
import com.pelnoria.apeapp.core.logging.PrefixedLogger
import com.pelnoria.apeapp.core.logging.LoggerHolderKt
import com.pelnoria.apeapp.core.StringUtils
import com.pelnoria.apeapp.core.codec.ByteReader
import com.pelnoria.apeapp.core.codec.ByteWriter
import com.pelnoria.apeapp.core.codec.DecodeException
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FilesystemCallResultCache(
    file: File,
    maxEntries: Int,
    maxBytes: Long,
    logger: Logger = PrefixedLogger("FilesystemCallResultCache"),
) : ResultCache {

    private val loggerHolder = LoggerHolderKt.createHolder(logger)

    val logger: Logger
        get() = loggerHolder.logger

    private val store = EntryCache(file, maxEntries, maxBytes, logger)

    init {
        logger.warn { "initializing (cacheDir=${file}, maxEntries=$maxEntries, maxSize=$maxBytes)" }
    }

    private fun entryCountText(): String {
        return "${store.entryCount} ${StringUtils.select("entry", "entries", store.entryCount)}"
    }

    override suspend fun get(now: Long, key: CacheKey, version: Int): CacheEntry? {
        // A null result from the store, including the null that decodeValue yields for an
        // unreadable file, ends the lookup as a miss.
        val entry = withContext(Dispatchers.IO) { store.get(key) } ?: return null
        logger.trace { "[$key] -> ByteArray(${entry.data.size})${statusSuffix(entry, now, version)}" }

        // Enforce class version compatibility
        return if (entry.classVersion >= version) entry else null
    }

    override suspend fun put(key: CacheKey, entry: CacheEntry) {
        withContext(Dispatchers.IO) {
            // The lock keeps the put and the following byte and entry readings together; get and
            // remove do not take this lock.
            synchronized(store) {
                store.put(key, entry)
                logger.trace { "stored [$key] -> ByteArray(${entry.data.size})" }
                logger.warn { "disk cache in use: ${ByteFormatKt.formatBytes(store.getTotalBytes())} (${entryCountText()})" }
            }
        }
    }

    override suspend fun remove(key: CacheKey) {
        withContext(Dispatchers.IO) {
            store.remove(key)
        }
    }

    companion object {
        /**
         * Expiry is tested first, so an entry that is both expired and outdated is tagged only as
         * expired; the text feeds the trace log only.
         */
        private fun statusSuffix(entry: CacheEntry, now: Long, version: Int): String = when {
            entry.expiresAt < now -> " [expired]"
            entry.classVersion < version -> " [oldversion]"
            else -> ""
        }

        /**
         * Fields are written as bytes, int, long, long, the same sequence decodeValue reads back,
         * so changing one side without the other corrupts every stored entry.
         */
        private fun serializeResult(entry: CacheEntry): ByteArray {
            val writer = ByteWriter()
            writer.writeBytes(entry.data)
            writer.writeInt(entry.classVersion)
            writer.writeLong(entry.expiresAt)
            writer.writeLong(entry.createdAt)
            return writer.toByteArray()
        }

        private fun serializeKey(key: CacheKey): ByteArray {
            val writer = ByteWriter()
            writer.writeString(key.methodName)
            writer.writeBytes(key.deferred.value)
            return writer.toByteArray()
        }
    }

    private class EntryCache(
        file: File,
        maxEntries: Int,
        maxBytes: Long,
        override val logger: Logger,
    ) : DiskCache<CacheKey, app.cache.result.CacheEntry?>(file, maxEntries, maxBytes, logger) {
        /**
         * A DecodeException is caught and logged at debug level, turning a corrupt file into a
         * null value instead of a failure.
         */
        override fun decodeValue(file: File, key: CacheKey, bytes: ByteArray): app.cache.result.CacheEntry? {
            return try {
                val reader = ByteReader(bytes)
                app.cache.result.CacheEntry(
                    reader.readBytes(),
                    reader.readInt(),
                    reader.readLong(),
                    reader.readLong(),
                )
            } catch (e: DecodeException) {
                logger.debug { "cannot deserialize cache entry ${file}: $e" }
                null
            }
        }

        override fun encodeKey(key: CacheKey): ByteArray = serializeKey(key)
        /**
         * Entries reaching this through put are non-null CacheEntry objects, so the non-null
         * assertion holds for them.
         */
        override fun encodeValue(file: File, key: CacheKey, value: app.cache.result.CacheEntry?): ByteArray = serializeResult(value!!)
    }
}

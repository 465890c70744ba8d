/*
 * Stores values as files in one directory, each named by the hex SHA-256 of the encoded key, and
 * keeps a least-recently-used index of those names and sizes within entry and byte limits.
 * Subclasses supply the key and value encoding. The index loads lazily from an "index" file
 * holding a count followed by name and size records. put and remove rewrite that file at once,
 * while get only reorders entries and schedules a delayed write. Index and total are touched only
 * under the instance lock.
 */
package com.pelnoria.apeapp.core.cache

import com.pelnoria.apeapp.core.HexDump
import com.pelnoria.apeapp.core.crypto.Sha256Digest
import com.pelnoria.apeapp.core.ByteFormatKt
import com.pelnoria.apeapp.core.StringUtils
import com.pelnoria.apeapp.core.codec.ByteReader
import com.pelnoria.apeapp.core.codec.ByteWriter
import com.pelnoria.apeapp.core.codec.DecodeException
import com.pelnoria.apeapp.core.logging.Logger
import com.pelnoria.apeapp.core.logging.LoggerHolder
import com.pelnoria.apeapp.core.logging.LoggerHolderKt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.io.File
import java.io.IOException

@Suppress("unused")
abstract class DiskCache<K, V>(
    private val directory: File,
    private val maxEntries: Int,
    private val maxBytes: Long,
    logger: Logger
) : AutoCloseable {
    private val loggerHolder: LoggerHolder = LoggerHolderKt.createHolder(logger)

    open val logger: Logger
        get() = loggerHolder.logger

    private var asyncWrites = true

    data class CacheEntry(val size: Long) {
        fun toDto(key: String) = CacheEntryDto(key, size)
    }

    data class CacheEntryDto(val key: String, val size: Long) {
        fun writeTo(writer: ByteWriter) {
            writer.writeString(key)
            writer.writeLong(size)
        }

        fun toCacheEntry() = CacheEntry(size)

        companion object {
            @Throws(DecodeException::class)
            fun read(reader: ByteReader) = CacheEntryDto(reader.readString(), reader.readLong())
        }
    }

    private val indexFile = File(directory, "index")
    /**
     * Access order (the final true) moves each looked-up entry to the end, so the first entry is
     * the least recently used one that evict removes; keys are hashed file names, not K.
     */
    private val entries = LinkedHashMap<String, CacheEntry>(0, 0.75f, true)
    private var initialized = false
    private var totalBytes = 0L
    private var writeJob: Job? = null

    init {
        if (maxEntries <= 0)
            throw IllegalArgumentException("maxEntries ($maxEntries) must be > 0")

        if (maxBytes <= 0)
            throw IllegalArgumentException("maxSize ($maxBytes) must be > 0")
    }

    private fun loadIndex() {
        if (initialized)
            return

        // Set before reading, so a missing or unreadable index is tried only once and the cache
        // then starts empty.
        initialized = true

        logger.trace { "reading $indexFile" }

        val indexBytes = try {
            indexFile.readBytes()
        } catch (e: IOException) {
            return
        }

        val reader = ByteReader(indexBytes)

        val size = reader.readInt()

        for (i in 0..<size) {
            val dto = try {
                CacheEntryDto.read(reader)
            } catch (e: DecodeException) {
                logger.debug { "cannot deserialize entry $i from $indexFile: $e" }
                // Stops at the first undecodable record, keeping the entries read before it.
                break
            }

            entries[dto.key] = dto.toCacheEntry()
            totalBytes += dto.size
        }
    }

    // Drops least recently used entries until both limits are met
    private fun evict() {
        val before = totalBytes
        var evictionCount = 0

        while (entries.size > maxEntries || totalBytes > maxBytes) {
            // With maxEntries 2 and three entries, only the head is removed. A freshly put entry
            // sits at the tail, so one larger than maxBytes goes only after every other entry.
            val (k, v) = entries.entries.firstOrNull() ?: break
            entries.remove(k)
            File(directory, k).delete()
            totalBytes -= v.size
            evictionCount++
        }

        if (evictionCount == 0)
            return

        // evict runs inside put's lock, and the reentrant lock lets getTotalBytes run here;
        // loadIndex has already run, so it does nothing.
        val bytesSaved = before - getTotalBytes()

        logger.trace { "evicted $evictionCount ${ StringUtils.select("entry", "entries", evictionCount) } (${
            ByteFormatKt.formatBytes(bytesSaved)
        })"}
    }

    @Suppress("MemberVisibilityCanBePrivate")
    val entryCount
        @Synchronized
        get(): Int {
            loadIndex()

            return entries.size
        }

    private fun fileFor(key: K): File {
        return File(directory, fileName(key))
    }

    protected abstract fun encodeKey(key: K): ByteArray
    protected abstract fun encodeValue(file: File, key: K, value: V): ByteArray
    protected abstract fun decodeValue(file: File, key: K, bytes: ByteArray): V

    private fun fileName(key: K): String {
        // The index keeps only this name, not the key itself.
        val hash = Sha256Digest.INSTANCE.hash(encodeKey(key))

        return HexDump.toHex(hash)
    }

    private fun readBytes(file: File): ByteArray? {
        return try {
            file.readBytes()
        } catch (e: IOException) {
            logger.debug { "cache entry $file present in index but cannot be read: $e" }

            null
        }
    }

    // Writes to a temporary file first, then renames it over the target
    private fun writeBytes(file: File, value: ByteArray) {
        logger.trace { "writing $file (${value.size} ${StringUtils.select("byte", "bytes", value.size)})" }

        val parentFile = file.parentFile

        if (parentFile != null) {
            parentFile.mkdirs()
        }

        val temp = File("${file.absolutePath}.tmp")

        try {
            temp.writeBytes(value)
        } catch (e: IOException) {
            logger.debug { "cannot write $temp: $e" }
            temp.delete()

            return
        }

        // The target is removed before the rename, so a failed rename leaves no file at all, which
        // put detects with file.exists().
        file.delete()

        if (!temp.renameTo(file)) {
            logger.debug { "cannot rename $temp to $file" }

            temp.delete()
        }
    }

    private fun writeIndex() {
        // A synchronous write makes any pending delayed write redundant.
        writeJob?.cancel()
        writeJob = null

        val writer = ByteWriter()
        writer.writeInt(entries.size)

        entries.forEach { (k, v) ->
            v.toDto(k).writeTo(writer)
        }

        writeBytes(indexFile, writer.toByteArray())
    }

    private fun writeIndexAsync() {
        if (!asyncWrites) {
            writeIndex()

            return
        }

        writeJob?.cancel()

        writeJob = GlobalScope.launch(Dispatchers.IO) {
            // Each call cancels the previous job, so repeated gets within five seconds lead to a
            // single index write.
            delay(5000)

            synchronized(this@DiskCache) {
                writeIndex()
            }
        }
    }

    @Synchronized
    override fun close() {
        writeJob?.cancel()
        writeJob = null
    }

    operator fun get(key: K): V? {
        // Hashing happens before the lock is taken and decoding after it is released.
        val file = fileFor(key)

        return synchronized(this) {
            loadIndex()

            // A key missing from the index returns null without touching the disk; a hit also
            // marks the entry most recently used.
            entries[file.name] ?: return null
            writeIndexAsync()
            // An unreadable file yields null but leaves its entry in the index.
            readBytes(file)
        }?.let { decodeValue(file, key, it) }
    }

    @Synchronized
    fun getTotalBytes(): Long {
        loadIndex()

        return totalBytes
    }

    fun remove(key: K) {
        val file = fileFor(key)

        synchronized(this) {
            loadIndex()

            val entry = entries.remove(file.name) ?: return

            file.delete()
            totalBytes -= entry.size

            writeIndex()
        }
    }

    @Suppress("CanConvertToMultiDollarString")
    fun put(key: K, value: V) {
        val file = fileFor(key)
        val bytes = encodeValue(file, key, value)

        synchronized(this) {
            loadIndex()

            // Deleted first so that a failed write shows up below as the file's absence.
            file.delete()
            writeBytes(file, bytes)

            // The write failed: drop any older entry for this key along with its size, and save
            // the index.
            if (!file.exists()) {
                entries.remove(file.name)?.let { totalBytes -= it.size }
                writeIndex()

                return
            }
            totalBytes += bytes.size
            val entry = entries.put(file.name, CacheEntry(bytes.size.toLong()))

            if (entry != null)
                // Replacing an entry, e.g. old size 100 and new size 150, adds 150 then subtracts
                // 100, a net change of +50.
                totalBytes -= entry.size

            evict()

            writeIndex()
        }
    }
}

package com.dorsatec.acidapechess.otb.core

import app.cache.result.CryptoException
import app.ui.widget.AppScoped
import app.ui.widget.DecodedImage
import com.pelnoria.apeapp.core.BaseComponent
import com.pelnoria.apeapp.core.StringUtils
import com.pelnoria.apeapp.core.cache.LruCache
import com.pelnoria.apeapp.core.ByteFormatKt
import com.pelnoria.apeapp.core.logging.Log2
import com.dorsatec.acidapechess.appcommon.AppAccessorsKt
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

internal class PlayerPictureCache(private val context: BaseComponent) : AppScoped {
    override fun getAppContext(): BaseComponent = context

    private val cache = PictureLruCache(AppAccessorsKt.getNavigationHelper(this).cacheBudget())

    // In-flight lookups, shared by callers asking for the same key
    private val pendingRequests = hashMapOf<Long, Deferred<DecodedImage?>>()

    init {
        Log2.trace { "initializing (maxSize=${cache.maxSize})" }
    }

    /**
     * A null picture is still cached, so a player with no picture is not fetched again until the
     * entry is evicted.
     */
    private class PictureHolder(
        val picture: DecodedImage?
    )

    private class PictureLruCache(maxSize: Long) : LruCache<Long, PictureHolder>(maxSize) {
        /**
         * An entry weighs its picture width; an empty holder weighs 0.
         */
        override fun sizeOf(key: Long, value: PictureHolder): Long {
            return value.picture?.width?.toLong() ?: 0
        }
    }

    private fun describeSize(): String {
        val entries = StringUtils.select("entry", "entries", cache.count())
        return "${cache.count()} $entries"
    }

    private suspend fun lookupFromApi(key: Long): DecodedImage? {
        // The pending entry is removed even if the lookup throws, so a later call starts a new
        // request instead of awaiting the failed one.
        val holder = try {
            lookupFromApiImpl(key)
        } finally {
            pendingRequests.remove(key)
            Log2.trace { "pending requests: ${pendingRequests.size}" }
        }
        if (holder != null) {
            cache.put(key, holder)

            Log2.trace { "stored $key -> ${holder.picture?.size()}" }
            Log2.trace { "memory cache in use: ${ByteFormatKt.formatBytes(cache.getWeight())} (${describeSize()})" }
        }
        return holder?.picture
    }

    private suspend fun lookupFromApiImpl(key: Long): PictureHolder? {
        val d = try {
            AppAccessorsKt.getEngine(this).getPlayerPicture(key)
        } catch (cex: CryptoException) {
            return null
        }
        val picture = d?.let {
            withContext(Dispatchers.IO) {
                app.imageLoader.decode(it.imageData)
            }
        }
        return PictureHolder(picture)
    }

    suspend fun lookup(key: Long): DecodedImage? {
        cache[key]?.let {
            return it.picture
        }
        // Callers asking for a key already in flight await the same Deferred instead of starting a
        // second fetch.
        val decoded = pendingRequests[key] ?: app.async { lookupFromApi(key) }.also {
            Log2.trace { "pending requests: ${pendingRequests.size + 1}" }
            pendingRequests[key] = it
        }
        return decoded.await()
    }

    companion object {
        private fun DecodedImage.size(): String {
            val bytes = StringUtils.select("byte", "bytes", width)
            return "${width} $bytes"
        }
    }

}

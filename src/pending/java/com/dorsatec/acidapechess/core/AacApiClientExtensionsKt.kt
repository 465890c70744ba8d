package com.dorsatec.acidapechess.core

import android.os.StatFs
import app.service.client.generated.api.ApiClient
import app.cache.result.AesConfig
import app.cache.result.CompositeCallResultCache
import app.cache.result.FilesystemCallResultCache
import app.cache.result.MemoryResultCache
import app.ui.widget.App
import app.ui.widget.AppKt
import com.dorsatec.acidapechess.LichessApi
import com.dorsatec.acidapechess.appcommon.AppAccessorsKt
import com.pelnoria.apeapp.android.ui.AppContextKt
import com.pelnoria.apeapp.core.ByteFormatKt
import com.pelnoria.apeapp.core.logging.Log2
import com.pelnoria.apeapp.ifaceclient.ApeClient
import com.pelnoria.apeapp.ifaceclient.ClientConfig
import com.pelnoria.apeapp.ifaceclient.HttpCallDispatcher
import com.pelnoria.apeapp.ifaceclient.KeyedRequestSigner
import com.pelnoria.apeapp.ifaceclient.MultiCallDispatcher
import com.pelnoria.apeapp.ifaceclient.RetryCallDispatcher
import com.pelnoria.apeapp.ifaceclient.ServerSignatureVerifier
import com.pelnoria.apeapp.ifaceclient.SslContextFactory
import com.pelnoria.apeapp.ifaceclient.SslFactoryProvider
import com.pelnoria.apeapp.ifaceclient.UserAgentSpec
import java.io.File
import java.security.MessageDigest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Created lazily on first use, so the size limit is computed once, and every client from
 * createClient shares this one file cache.
 */
private val apiCache: FilesystemCallResultCache by lazy { FilesystemCallResultCache(File(AppKt.currentApp().fileLayout.cacheDir, "AacApi-v5.cache"), 20000, computeCacheSizeLimit()) }

public fun ApiClient.Companion.createClient(app: App): ApiClient {
  val env = AppAccessorsKt.getApp(app).debugInfo.mode
  Log2.trace { "creating AacApi client [$env]" }
  val maskedSigningKey = ByteArray(32)
  val maskedVerifierKey = ByteArray(32)

  // the stored keys are masked with the SHA-256 hash of the API urls
  val hash1 = MessageDigest.getInstance("SHA-256").digest(LichessApi.INSTANCE.socketUrl.toByteArray(Charsets.UTF_8))
  // Each masked byte is XORed with the SHA-256 byte at the same index, so the masked key must be
  // at most 32 bytes or the lookup throws.
  val signingKey = maskedSigningKey.mapIndexed { pos, value -> (hash1[pos].toInt() xor value.toInt()).toByte() }.toByteArray()
  val hash2 = MessageDigest.getInstance("SHA-256").digest(LichessApi.INSTANCE.baseUrl.toByteArray(Charsets.UTF_8))
  val verifierKey = maskedVerifierKey.mapIndexed { pos, value -> (hash2[pos].toInt() xor value.toInt()).toByte() }.toByteArray()

  val clientConfig = ClientConfig(env.baseUrl, env.baseUrl)
  val aesKey = ByteArray(32)
  clientConfig.registerConfig("k0", AesConfig(null, aesKey))

  val memoryResultCache = MemoryResultCache(AppAccessorsKt.getNavigationHelper(app).cacheBudget(), Log2)
  // The memory cache comes first, ahead of the shared file cache.
  val callResultCache = CompositeCallResultCache(memoryResultCache, apiCache)

  // The environments carry no CA resource, so no SSL provider is built and the dispatcher gets
  // null.
  val sslFactoryProvider: SslFactoryProvider? = null

  val mainCallDispatcher = MultiCallDispatcher(app, app, HttpCallDispatcher(sslFactoryProvider, userAgent = UserAgentSpec(null, "AcidApeChess/89")), app.style, "multiCallDispatcher")
  // Fallbacks are only registered when the environment lists some.
  if (env.fallbackUrls.isNotEmpty()) {
    mainCallDispatcher.putEndpointNames(env.baseUrl, env.fallbackUrls)
  }
  // The retry layer wraps the multi dispatcher, so every retry still goes through its fallback
  // handling.
  val callDispatcher = RetryCallDispatcher(mainCallDispatcher)
  val apeClient = ApeClient(clientConfig, callDispatcher, KeyedRequestSigner(signingKey), ServerSignatureVerifier(verifierKey), callResultCache, Log2)
  return ApiClient(apeClient)
}

private fun freeCacheBytes(): Long {
  return try {
    StatFs(AppKt.currentApp().fileLayout.cacheDir.absolutePath).availableBytes
  } catch (e: Throwable) {
    0L
  }
}

private fun computeCacheSizeLimit(): Long {
  val available = freeCacheBytes()
  Log2.trace { "available space on cache filesystem: " + ByteFormatKt.formatBytes(available) }
  // A tenth of free space, clamped to 50..500 MB: 2 GB free gives 200 MB, 100 MB gives 50 MB, and
  // 10 GB gives 500 MB.
  return (available / 10L).coerceIn(ByteFormatKt.megabytesToBytes(50L)..ByteFormatKt.megabytesToBytes(500L))
}

public fun ApiClient.Companion.removeObsoleteCacheDirs(app: App) {
  // The current AacApi-v5.cache is not listed, so it is kept.
  val dirList = listOf("AacApi.cache", "AacApi-v2.cache", "AacApi-v3.cache", "AacApi-v4.cache")
  // Deletion runs in the background on IO, so this returns before any directory is removed.
  app.launch {
    withContext(Dispatchers.IO) {
      for (element in dirList) {
        val cacheDir = File(AppKt.currentApp().fileLayout.cacheDir, element)
        if (cacheDir.exists()) {
          Log2.trace { "removing obsolete cache dir $cacheDir" }
          try {
            cacheDir.deleteRecursively()
          } catch (exception: Throwable) {
            Log2.info { "cannot remove obsolete cache dir $cacheDir: $exception" }
          }
        }
      }
    }
  }
}

public fun ApiClient.Companion.getTimeout(): Int {
  return 20000
}

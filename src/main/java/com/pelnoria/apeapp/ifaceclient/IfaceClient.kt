/*
 * Runs remote interface calls: each call is logged under a numbered prefix, answered from a result
 * cache when a non-expired entry exists, revalidated with the server when the entry has expired,
 * or sent fresh otherwise. sendCall wraps sendCallImpl, which routes between cache and server and
 * brackets the call with the connection's transports through beginInterceptors and
 * endInterceptors. sendCallToServer has serializeCall build, optionally gzip, encrypt and sign the
 * envelope, dispatches it through the ApiClient and unwinds the response in reverse order. The
 * connection supplies the cache session, signer, verifier, AES defaults and transports, and close
 * shuts down the WebSocketManager and the connection once.
 */
package com.pelnoria.apeapp.ifaceclient

import app.cache.result.AesCodec
import app.cache.result.AesConfig
import app.cache.result.AesDecryptionException
import app.cache.result.CacheEntry
import app.cache.result.CacheKey
import app.cache.result.CryptoException as CallException
import app.cache.result.Envelope
import app.cache.result.ProtocolVersion
import app.cache.result.Response
import app.cache.result.ResultStatus
import com.pelnoria.apeapp.core.Gzip
import com.pelnoria.apeapp.core.crypto.AesCipher
import com.pelnoria.apeapp.core.crypto.CryptoException
import com.pelnoria.apeapp.core.LiteralFormatterKt
import com.pelnoria.apeapp.core.codec.ByteReader
import com.pelnoria.apeapp.core.codec.ByteWriter
import com.pelnoria.apeapp.core.codec.DecodeException
import com.pelnoria.apeapp.ifaceclient.websocket.WebSocketManager
import java.io.Closeable
import java.io.IOException
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * Sends interface calls through an [ApiClient], with optional AES encryption, gzip compression of
 * large payloads and caching of results.
 */
open class IfaceClient(val connection: ApeClient) : Closeable {
    /**
     * Receives this client; close shuts it down before the connection.
     */
    val scope = WebSocketManager(this)

    /**
     * Numbers calls from 0 in order of arrival; in this class the value appears in the log prefix
     * and is passed through to dispatch.
     */
    private val callCounter: AtomicInteger = AtomicInteger()

    /**
     * Set once by close so that repeated close calls do nothing; isClosed reads it.
     */
    private val closed: AtomicBoolean = AtomicBoolean()

    /**
     * Entry point invoked by each generated client method. Reserves a fresh call number, builds the
     * log prefix and delegates to [sendCallImpl] for the cache-aware routing.
     *
     * @param cacheKey null for methods that are not cacheable
     * @param hideArgs when true, the arguments and the cache key are replaced by placeholders in log lines
     */
    suspend fun sendCall(
        iface: ApiClient,
        name: String,
        methodName: String,
        hiddenMethodName: String,
        methodArgs: List<Any?>,
        aesConfig: AesConfig?,
        cacheKey: CacheKey?,
        classVersion: Int,
        payload: Lazy<ByteArray>,
        timeout: Int,
        hideArgs: Boolean,
    ): ByteArray {
        val callId: Int = callCounter.getAndIncrement()
        // With hideArgs the log shows hiddenMethodName and no values; otherwise each argument goes
        // through formatValue and the results are joined with ", ".
        val displayName = if (hideArgs) "$hiddenMethodName(<args>)" else "$methodName(${methodArgs.map { LiteralFormatterKt.formatValue(it) }.joinToString()})"
        // Without hideArgs a null cacheKey still prints as "null", because the safe call yields
        // null before toString.
        val cacheKeyDisplay = if (hideArgs) (if (cacheKey != null) "<data>" else "null") else cacheKey?.args.toString()
        val prefix = "[IfaceClient:$name:call$callId:$displayName] [cacheKey:$cacheKeyDisplay] "
        // Only success, cancellation and CallException are logged here; any other exception leaves
        // without a log line.
        try {
            val result: ByteArray =
                sendCallImpl(
                    apiClient = iface,
                    name = name,
                    methodName = methodName,
                    logPrefix = prefix,
                    cacheKey = cacheKey,
                    classVersion = classVersion,
                    payload = payload,
                    aesConfig = aesConfig,
                    timeout = timeout,
                    hideArgs = hideArgs,
                    callId = callId,
                    displayName = displayName,
                )
            connection.createScope().info { "${prefix}OK" }
            return result
        } catch (x: CancellationException) {
            connection.createScope().info { "${prefix}CANCELLED" }
            // Cancellation is rethrown so coroutine cancellation keeps propagating.
            throw x
        } catch (x: CallException) {
            connection.createScope().warn { "$prefix$x" }
            throw x
        }
    }

    /**
     * Picks one of three paths: no cache entry, a fresh entry, or an expired entry that must be
     * revalidated. Each path ends with endInterceptors, and it receives the cached entry only when
     * the returned bytes came from the cache.
     */
    private suspend fun sendCallImpl(
        apiClient: ApiClient,
        name: String,
        methodName: String,
        logPrefix: String,
        cacheKey: CacheKey?,
        classVersion: Int,
        payload: Lazy<ByteArray>,
        aesConfig: AesConfig?,
        timeout: Int,
        hideArgs: Boolean,
        callId: Int,
        displayName: String,
    ): ByteArray {
        // Every transport is told about the call before the cache is consulted
        val tokens = beginInterceptors(methodName, cacheKey, payload)
        // One timestamp serves both as the lookup time passed to the cache and as the expiry
        // reference below.
        val start = System.currentTimeMillis()
        val cache = connection.session
        // No lookup happens unless both a key and a cache session exist, so a null result also
        // covers non-cacheable calls.
        val cLoaded: CacheEntry? = if (cacheKey == null || cache == null) null else cache.get(start, cacheKey, classVersion)
        if (cLoaded == null) {
            connection.createScope().info {
                logPrefix +
                    if (cacheKey == null) {
                        "method is not cacheable, sending call to server"
                    } else {
                        "no entry found in cache, sending call to server"
                    }
            }
            // Flags 0 and a null correlation id make a plain call; this method reads payload.value
            // only on paths that reach the server.
            val data =
                sendCallToServer(
                    iface = apiClient,
                    name = name,
                    fuseboxCall =
                        Envelope(methodName, 0, null, payload.value),
                    aesConfig = aesConfig,
                    timeout = timeout,
                    hideArgs = hideArgs,
                    callId = callId,
                    displayName = displayName,
                )
            // A requestId of 0 means no cache data came back; otherwise deserializeResult read an
            // extra long, so requireNotNull(data.extra) holds.
            if (cacheKey != null && cache != null && data.requestId != 0L) {
                cache.put(
                    cacheKey,
                    CacheEntry(data.payload, classVersion, data.requestId, requireNotNull(data.extra)),
                )
            }
            // If sendCallToServer throws, this line is not reached, so transports see the request
            // without a matching send.
            endInterceptors(data.payload, null, tokens)
            return data.payload
        }

        val entry: CacheEntry = cLoaded
        // Equality still counts as fresh: expiresAt 1000 and start 1000 return the cached data
        // without any server call.
        if (entry.expiresAt >= start) {
            connection.createScope().info { "${logPrefix}non-expired cache entry found (cacheId ${entry.createdAt}, expiration ${entry.expiresAt})" }
            endInterceptors(entry.data, entry, tokens)
            return entry.data
        }

        connection.createScope().info { "${logPrefix}expired cache entry found, revalidating (cacheId ${entry.createdAt})" }
        // The flag makes serializeCall write entry.createdAt as the correlation id after the flags
        // field.
        val data =
            sendCallToServer(
                iface = apiClient,
                name = name,
                fuseboxCall =
                    Envelope(methodName, Envelope.FLAG_CORRELATION_ID, entry.createdAt, payload.value),
                aesConfig = aesConfig,
                timeout = timeout,
                hideArgs = hideArgs,
                callId = callId,
                displayName = displayName,
            )
        val result: ByteArray
        // A non-empty payload is a replacement result; an empty one is read as confirmation that
        // the cached data still holds. The !! on cache and cacheKey cannot fail here because an
        // entry is only loaded when both are non-null.
        if (data.payload.isNotEmpty()) {
            connection.createScope().info { "${logPrefix}cache entry was no longer valid, using fresh result from server" }
            if (data.requestId != 0L) {
                cache!!.put(requireNotNull(cacheKey), CacheEntry(data.payload, classVersion, data.requestId, requireNotNull(data.extra)))
            } else {
                // Without new cache data the stale entry is dropped rather than kept.
                cache!!.remove(requireNotNull(cacheKey))
            }
            result = data.payload
            endInterceptors(result, null, tokens)
        } else {
            // The response's extra must match the entry's createdAt, otherwise the call fails
            // instead of reusing the data.
            if (data.extra != entry.createdAt) {
                throw AesDecryptionException("cacheId mismatch (client ${entry.createdAt}, server ${data.extra})", null)
            }
            connection.createScope().info {
                "${logPrefix}cache entry was still valid (old expiration ${entry.expiresAt}, new expiration ${data.requestId}, cacheId ${data.extra})"
            }
            // Keeps the old data and class version but stores the server's new requestId and
            // extra, which the log above reports as the new expiration and cacheId.
            cache!!.put(requireNotNull(cacheKey), CacheEntry(entry.data, entry.classVersion, data.requestId, requireNotNull(data.extra)))
            result = entry.data
            endInterceptors(result, entry, tokens)
        }
        return result
    }

    /**
     * Two AES layers apply: aesConfig on the envelope payload inside serializeCall, and
     * connection.config.defaultConfig on the whole serialized call and on the raw response. The
     * way back undoes the way out in reverse: outer decrypt, parse and verify, error check,
     * payload decrypt, gunzip.
     */
    internal suspend fun sendCallToServer(
        iface: ApiClient,
        name: String,
        fuseboxCall: Envelope,
        aesConfig: AesConfig?,
        timeout: Int,
        hideArgs: Boolean,
        callId: Int,
        displayName: String,
    ): Response {
        val serializedCall: ByteArray = serializeCall(fuseboxCall, aesConfig)
        val requestAesConfig = connection.config.defaultConfig
        val serversidePayload: ByteArray =
            when {
                requestAesConfig == null -> serializedCall
                else ->
                    try {
                        // A null from encrypt falls back to sending the unencrypted bytes.
                        AesCodec.encrypt(AesCipher.INSTANCE, serializedCall, requestAesConfig) ?: serializedCall
                    } catch (x: CryptoException) {
                        throw ClientException("cannot encrypt call with AES: ${x.message}", x)
                    }
            }
        val rawResponse: ByteArray = iface.dispatch(this, name, serversidePayload, timeout, hideArgs, callId, displayName)
        val responseAesConfig = connection.config.defaultConfig
        val encryptedRawResponse: ByteArray =
            when {
                responseAesConfig == null -> rawResponse
                else ->
                    try {
                        // A null from decrypt falls back to parsing the raw bytes as received.
                        AesCodec.decrypt(AesCipher.INSTANCE, rawResponse, responseAesConfig) ?: rawResponse
                    } catch (x: CryptoException) {
                        throw ClientException("cannot decrypt call response with AES: ${x.message}", x)
                    }
            }
        val parsedResponse: Response =
            try {
                deserializeResult(encryptedRawResponse)
            } catch (x: DecodeException) {
                // A decode failure is rethrown as AesDecryptionException with the cause attached.
                throw AesDecryptionException("cannot deserialize call result: ${x.message}", x)
            }
        val unwrappedPayload: Response =
            when {
                // For a failed status the payload holds an error type and message, which
                // parseError turns into an exception.
                !parsedResponse.isSuccess -> throw parseError(parsedResponse.payload)
                else -> parsedResponse
            }
        var encryptedRawReturnValue: ByteArray = unwrappedPayload.payload
        when {
            aesConfig != null ->
                try {
                    encryptedRawReturnValue = AesCodec.decrypt(AesCipher.INSTANCE, encryptedRawReturnValue, aesConfig)
                } catch (x: CryptoException) {
                    throw ClientException("cannot decrypt call response payload with AES: ${x.message}", x)
                }
        }
        when {
            // Gunzipping comes after decryption, the mirror of serializeCall, which compresses
            // before encrypting; the gzip flag comes from the parsed response.
            unwrappedPayload.isGzipped ->
                try {
                    encryptedRawReturnValue = Gzip.instance.decompress(encryptedRawReturnValue)
                } catch (x: IOException) {
                    throw ClientException("cannot uncompress result payload: ${x.message}", x)
                }
        }
        // The returned Response always has SUCCESS status and the plain payload; requestId and
        // extra pass through for sendCallImpl's cache handling.
        return Response(ResultStatus.SUCCESS, unwrappedPayload.requestId, unwrappedPayload.extra, encryptedRawReturnValue)
    }

    /**
     * Reads status, signature, requestId, an extra long only when requestId is non-zero, then
     * payload, in that order; the response and signature then go to the connection's verifier
     * before the response is returned.
     */
    private fun deserializeResult(bytes: ByteArray): Response {
        val reader = ByteReader(bytes)
        val statusId = reader.readLong()
        val status: ResultStatus =
            ResultStatus.byId(statusId)
                ?: throw AesDecryptionException("invalid result code 0x%08x".format(statusId), null)
        val signature = reader.readBytes()
        val requestId = reader.readLong()
        val extra: Long? = if (requestId != 0L) reader.readLong() else null
        val payload = reader.readBytes()
        val response = Response(status, requestId, extra, payload)
        connection.verifier.verify(response, signature)
        return response
    }

    /**
     * Reads the error type string and an optional message from a failure payload and builds the
     * exception through the overridable createError.
     */
    private fun parseError(bytes: ByteArray): Exception {
        val reader = ByteReader(bytes)
        val type = reader.readString()
        val message = reader.readNullableString()
        return createError(type, message)
    }

    /**
     * Wire format:
     * ```
     * [ protoVer:long ][ sig:bytes ][ timestamp:long ][ flags:int ]
     *   [ correlationId:long ]? [ name:string ][ payload:bytes ]
     * ```
     */
    private fun serializeCall(
        envelope: Envelope,
        aesConfig: AesConfig?,
    ): ByteArray {
        // Stays V2 unless compression is kept; the chosen version is the first field written to
        // the header.
        var protoVer = ProtocolVersion.V2
        var env = envelope
        var newPayload = env.payload

        // Large payloads are sent gzipped only when that saves at least 5%
        if (env.payload.size > 4096) {
            val compressed = Gzip.instance.compress(env.payload)
            // Long arithmetic keeps the products from overflowing Int. Example: a 10000-byte
            // payload compressed to 9400 gives 940000 < 950000 and is sent gzipped; at 9500 bytes
            // it gives 950000, which is not smaller, so the original is kept.
            if (compressed.size.toLong() * 100 < env.payload.size.toLong() * 95) {
                protoVer = ProtocolVersion.V2_GZIPPED
                newPayload = compressed
            }
            env = env.copy(env.timestamp, env.flags, env.correlationId, env.name, newPayload)
        }

        when {
            aesConfig != null -> {
                try {
                    // Encryption applies to the possibly compressed payload, so decrypting has to
                    // come before gunzipping.
                    newPayload = AesCodec.encrypt(AesCipher.INSTANCE, newPayload, aesConfig)
                } catch (x: CryptoException) {
                    throw ClientException("cannot encrypt call payload with AES: ${x.message}", x)
                }
                env = env.copy(env.timestamp, env.flags, env.correlationId, env.name, newPayload)
            }
        }

        // The signature covers the final envelope, after compression and encryption, and is
        // written ahead of the fields it signs.
        val sig = connection.signer.sign(env)

        val writer = ByteWriter()
        writer.writeLong(protoVer.id)
        writer.writeBytes(sig)
        writer.writeLong(env.timestamp)
        writer.writeInt(env.flags)
        // The correlation id is written only when the flag bit is set; the !! depends on callers
        // setting a correlationId whenever they set the flag, as the revalidation path does.
        if ((env.flags and Envelope.FLAG_CORRELATION_ID) != 0) writer.writeLong(env.correlationId!!)
        writer.writeString(env.name)
        writer.writeBytes(env.payload)
        return writer.toByteArray()
    }

    /**
     * Hands the result and the cache entry (null for server results) to each transport together
     * with the token its request call returned, matched by position; this assumes
     * connection.transports yields the same transports in the same order as in beginInterceptors.
     */
    private fun endInterceptors(
        data: ByteArray,
        entry: CacheEntry?,
        tokens: List<Any?>,
    ) {
        var index = 0
        for (icp in connection.transports) {
            icp.send(data, entry, tokens[index++])
        }
    }

    /**
     * Collects one token per transport, in iteration order, for endInterceptors to hand back.
     */
    private fun beginInterceptors(
        methodName: String,
        cacheKey: CacheKey?,
        payload: Lazy<ByteArray>,
    ): List<Any?> =
        connection.transports.map {
            it.request(methodName, cacheKey, payload)
        }

    /**
     * Subclasses can map server error types to their own exceptions; the default wraps both values
     * in ProtocolException.
     */
    protected open fun createError(
        type: String?,
        message: String?,
    ): Exception = ProtocolException(type, message)

    override fun close() {
        // compareAndSet lets only the first caller proceed, so later or concurrent calls return at
        // once.
        if (!closed.compareAndSet(false, true)) return
        scope.close()
        connection.close()
    }

    fun isClosed(): Boolean = closed.get()
}

/*
 * Sends a byte payload as an HTTP POST to a URL and returns the response body as bytes. dispatch
 * settles the timeout and moves the work to the IO dispatcher. It wraps IOExceptions in
 * ClientException. dispatchImpl opens the connection and applies a lazily built SSL socket factory
 * to HTTPS. It then sets timeouts and headers, writes the body and checks the reply's
 * Content-Type. Last, it reads the body, reporting progress when it can. Every trace line is
 * tagged with URL, callId and kind, and hideData masks payloads.
 */
package com.pelnoria.apeapp.ifaceclient

import app.cache.result.MimeTypes
import com.pelnoria.apeapp.core.AppShellContextHolder
import com.pelnoria.apeapp.core.Progress
import com.pelnoria.apeapp.core.ProgressListener
import com.pelnoria.apeapp.core.HexDump
import com.pelnoria.apeapp.core.StreamsKt
import com.pelnoria.apeapp.core.http.HttpUrlKt
import com.pelnoria.apeapp.core.logging.Log2
import com.pelnoria.apeapp.core.logging.Logger
import com.pelnoria.apeapp.core.logging.LoggerHolderKt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import javax.net.ssl.HttpsURLConnection
import kotlin.coroutines.coroutineContext
import kotlin.io.readBytes

class HttpCallDispatcher(
    val config: SslFactoryProvider? = null,
    logger: Logger = Log2,
    private val defaultCallId: Int = ApiClient.successCode,
    private val connectTimeoutMillis: Int = 30000,
    private val readTimeoutMillis: Int = 30000,
    private val userAgent: UserAgentSpec? = null,
    val progressTracker: ProgressListener? = null,
) : ApiClient() {
    private val clientHolder = LoggerHolderKt.createHolder(logger)
    /**
     * Lazy, so the factory provider runs at most once, on the first HTTPS connection; a null
     * config or null factory leaves the connection's default factory in place.
     */
    private val sslSocketFactory = lazy {
        config?.getFactory()?.invoke()
    }

    val logger: Logger
        get() = clientHolder.logger

    private fun getSslSocketFactory() = sslSocketFactory.value

    @Throws(IOException::class)
    override suspend fun dispatch(
        client: IfaceClient,
        name: String,
        data: ByteArray,
        timeoutMillis: Int,
        hideData: Boolean,
        callId: Int,
        kind: String,
    ): ByteArray {
        // A timeout equal to ApiClient.failureCode is replaced by defaultCallId before the branch
        // below.
        val timeoutMillis2 = if (timeoutMillis == ApiClient.failureCode)
            defaultCallId
        else
            timeoutMillis
        // HttpURLConnection calls block, so the whole exchange runs on Dispatchers.IO.
        return withContext(Dispatchers.IO) {
            try {
                // A value equal to successCode runs unbounded; any other value, e.g. 5000 when it
                // matches neither code, bounds the call and yields "timeout elapsed (5000 ms)" on
                // expiry.
                if (timeoutMillis2 == ApiClient.successCode) {
                    dispatchImpl(name, data, hideData, callId, kind)
                }
                else {
                    withTimeoutOrNull(timeoutMillis2.toLong()) {
                        dispatchImpl(name, data, hideData, callId, kind)
                    } ?: run {
                        throw ClientException("timeout elapsed ($timeoutMillis2 ms)")
                    }
                }
            }
            catch (ex: IOException) {
                throw ClientException("cannot send call to $name: $ex", ex)
            }
        }
    }

    private suspend fun dispatchImpl(
        name: String,
        data: ByteArray,
        hideData: Boolean,
        callId: Int,
        kind: String,
    ): ByteArray {
        // With hideData the payload is logged as "[data]" instead of a hex dump.
        logger.trace {
            callTag(name, callId, kind) +
                    if (hideData)
                        " > [data]"
                    else
                        " > ${HexDump.toHex(data)}"
        }
        val url = URL(name)

        if (HttpUrlKt.isHttps(url)) {
            AppShellContextHolder.getContextOrNull()?.isAvailable()
        }

        val con = url.openConnection() as HttpURLConnection
        (con as? HttpsURLConnection)?.run {
            val sslSocketFactory = getSslSocketFactory()
            if (sslSocketFactory != null) {
                this.sslSocketFactory = sslSocketFactory
            }
        }
        // These socket-level limits apply per connect and per read, separately from the coroutine
        // timeout in dispatch.
        con.requestMethod = "POST"
        con.connectTimeout = connectTimeoutMillis
        con.readTimeout = readTimeoutMillis
        con.setRequestProperty("Content-Type", MimeTypes.INSTANCE.mimeType)
        userAgent?.buildUserAgent()?.let {
            con.setRequestProperty("User-Agent", it)
        }
        // doOutput must be set before outputStream is requested; use closes the stream once the
        // body is written.
        con.doOutput = true
        con.outputStream.use {
            it.write(data)
        }

        val ins = try {
            val responseCode = con.responseCode
            // responseCode blocks without seeing coroutine cancellation, so this check aborts
            // right after it if the call was cancelled or timed out meanwhile.
            coroutineContext.ensureActive()
            val msg = con.responseMessage
            logger.trace { "${callTag(name, callId, kind)} HTTP $responseCode ($msg)" }
            if (!hideData) {
                for (entry in con.headerFields) {
                    logger.trace { "  ${entry.key}: ${entry.value}" }
                }
            }
            val cType = con.getHeaderField("Content-Type") ?: run {
                throw ClientException("missing Content-Type")
            }
            // Checked before the stream is chosen, so error responses with another or missing
            // Content-Type are rejected too.
            if (cType != MimeTypes.INSTANCE.mimeType) {
                throw ClientException("invalid Content-Type")
            }
            // Non-2xx replies return the error body as the result instead of throwing.
            if (responseCode in 200..299) con.inputStream else con.errorStream
        }
        catch (ex: Throwable) {
            // Any failure here, cancellation included, disconnects before rethrowing.
            con.disconnect()
            throw ex
        }
        // errorStream can be null when an error reply has no body.
        if (ins == null) {
            con.disconnect()
            throw ClientException("server sent no data")
        }

        val result = ins.use {
            val total = try {
                // Runtimes lacking contentLengthLong fall back to the int contentLength.
                con.contentLengthLong
            }
            catch (ex: NoSuchMethodError) {
                con.contentLength.toLong()
            }
            // Progress is reported only when a tracker exists and the length is known (not -1);
            // onFinished runs in finally even if reading fails.
            if (progressTracker != null && total != -1L) {
                try {
                    StreamsKt.readBytes(ins, 8192, { n ->
                        progressTracker.onProgress(
                            Progress(
                                n.toInt(),
                                total.toInt(),
                            )
                        )
                    })
                }
                finally {
                    progressTracker.onFinished()
                }
            }
            else {
                ins.readBytes()
            }
        }
        // Checked again after the body read so a cancelled call does not return data.
        coroutineContext.ensureActive()

        logger.trace {
            callTag(name, callId, kind) +
                    if (hideData)
                        " < [data]"
                    else
                        " < ${result.size} ${if (result.size == 1) "byte" else "bytes"}"
        }
        return result
    }

    private fun callTag(name: String, callId: Int, kind: String) =
        "[HttpCallDispatcher:$name:call$callId:$kind]"
}

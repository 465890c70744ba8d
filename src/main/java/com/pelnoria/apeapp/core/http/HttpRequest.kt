/*
 * Builds one HTTP request and sends it over HttpURLConnection on the IO dispatcher. header and
 * jsonBody fill the shared headers map and body field, and get, head or post then pass them to
 * sendRequest. sendRequest writes the headers and any body, then reads the status, headers and
 * body into an HttpResponse. Each send call reuses whatever headers and body were set before it.
 */
package com.pelnoria.apeapp.core.http

import com.pelnoria.apeapp.core.AppShellContextHolder
import com.pelnoria.apeapp.core.logging.Log2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.StringFormat
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL

class HttpRequest {
    private var body: String? = null
    private var loggingEnabled = true

    private enum class HttpMethod(val value: String) {
        GET("GET"),
        POST("POST"),
        HEAD("HEAD");
    }

    /**
     * Created on first access, whether from header, jsonBody or the loop in sendRequest.
     */
    private val headers: HashMap<String, String> by lazy {
        HashMap()
    }

    suspend fun get(url: String): HttpResponse {
        return sendRequest(url, HttpMethod.GET)
    }

    suspend fun head(url: String): HttpResponse {
        return sendRequest(url, HttpMethod.HEAD)
    }

    fun header(name: String, value: String) : HttpRequest {
        headers[name] = value
        return this
    }

    fun <T> jsonBody(json: StringFormat, serializationStrategy: SerializationStrategy<T>, body: T): HttpRequest {
        this.body = json.encodeToString(serializationStrategy, body)
        val contentTypeHeader = HttpHeaders.instance.contentType
        // A Content-Type set earlier through header is kept, so JSON is only the default; calling
        // header afterwards replaces it.
        if (!headers.containsKey(contentTypeHeader)) {
            headers[contentTypeHeader] = "application/json; charset=UTF-8"
        }
        return this
    }

    suspend fun post(url: String): HttpResponse {
        return sendRequest(url, HttpMethod.POST)
    }

    private suspend fun sendRequest(url: String, method: HttpMethod): HttpResponse = withContext(Dispatchers.IO) {
        if (loggingEnabled) {
            Log2.trace { "method=$method, url=$url" }
        }
        val client = URL(url)
        if (HttpUrlKt.isHttps(client)) {
            AppShellContextHolder.getContextOrNull()?.isAvailable()
        }
        val connection = client.openConnection() as HttpURLConnection
        connection.requestMethod = method.value
        for (header in headers) {
            connection.setRequestProperty(header.key, header.value)
        }
        if (loggingEnabled) {
            for (header in connection.requestProperties) {
                Log2.trace { "  ${header.key}: ${header.value}" }
            }
        }
        body?.also { realBody ->
            if (loggingEnabled) {
                Log2.trace { "  [body]: $realBody" }
            }
            // doOutput has to be set before outputStream is requested, and closing the writer
            // flushes the text as UTF-8.
            connection.doOutput = true
            val out = connection.outputStream
            out.use {
                val writer = OutputStreamWriter(it, "UTF-8")
                writer.use {
                    writer.append(realBody)
                }
            }
        }
        // Reading responseCode blocks until the exchange completes, and cancellation does not
        // interrupt it, so ensureActive throws afterwards if the coroutine was cancelled
        // meanwhile.
        val status = connection.responseCode
        coroutineContext.ensureActive()
        val response = connection.responseMessage
        if (loggingEnabled) {
            Log2.trace { "response from $url: $status $response" }
        }
        // Copied into a new HashMap, which also accepts the null key that HttpURLConnection uses
        // for the status line.
        val responseHeaders: HashMap<String, List<String>> = HashMap(connection.headerFields)
        if (loggingEnabled) {
            for (header in connection.headerFields) {
                Log2.trace { "  ${header.key}: ${header.value}" }
            }
        }
        // For example, 204 reads inputStream and 404 reads errorStream. errorStream can be null,
        // which the elvis below turns into "".
        val inputStream = if (status in 200..299) {
            connection.inputStream
        } else {
            connection.errorStream
        }
        val responseBody = inputStream?.let {
            // No charset is given, so the platform default decodes the body.
            val reader = InputStreamReader(it)
            reader.use {
                it.readText()
            }
        } ?: ""
        coroutineContext.ensureActive()
        if (loggingEnabled) {
            Log2.trace {"  [body]: $responseBody"}
        }
        HttpResponse(status, url, responseHeaders, responseBody)
    }
}

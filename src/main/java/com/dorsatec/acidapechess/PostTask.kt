/*
 * Sends a POST to a Lichess API path, adding an optional JSON body, and decodes the response with
 * the given strategy. The callback gets the decoded value, or null after an I/O failure.
 */
package com.dorsatec.acidapechess

import com.pelnoria.apeapp.core.logging.Log2
import com.pelnoria.apeapp.core.json.decodeString
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationStrategy
import java.io.IOException

internal suspend fun <T, B> post(
    cookie: SessionCookie,
    body: B?,
    bodyStrategy: SerializationStrategy<B>?,
    client: LichessApiClient,
    path: String,
    strategy: DeserializationStrategy<T>,
    callback: (T?) -> Unit,
) {
    val obj = try {
        val requestHeaders = LichessApi.INSTANCE.buildHeaders(cookie)
        if (body != null) {
            // A non-null body needs its serialization strategy. require throws
            // IllegalArgumentException here, which the IOException catch does not handle.
            require(bodyStrategy != null)
            requestHeaders.jsonBody(client.json, bodyStrategy, body)
        }
        val response = requestHeaders.post(LichessApi.INSTANCE.baseUrl + path)
        decodeString(client.json, strategy, response.body)
    } catch (e: IOException) {
        Log2.info { "cannot post to Lichess API at $path: $e" }
        null
    }
    // The callback runs on both paths, with null after an I/O failure.
    callback(obj)
}

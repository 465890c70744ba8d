/*
 * Sends a GET to a Lichess API path with the session headers and decodes the body with the given
 * strategy. The result, or null after an I/O failure, goes to the callback.
 */
package com.dorsatec.acidapechess

import com.pelnoria.apeapp.core.logging.Log2
import com.pelnoria.apeapp.core.json.decodeString
import kotlinx.serialization.DeserializationStrategy
import java.io.IOException

internal suspend fun <T> getJson(
    cookie: SessionCookie,
    path: String,
    client: LichessApiClient,
    strategy: DeserializationStrategy<T>,
    callback: (T?) -> Unit,
) {
    val obj = try {
        // The path is appended as given, so it needs its own leading slash.
        val response = LichessApi.INSTANCE.buildHeaders(cookie).get(LichessApi.INSTANCE.baseUrl + path)
        decodeString(client.json, strategy, response.body)
    } catch (e: IOException) {
        Log2.info { "cannot get from Lichess API at $path: $e" }
        null
    }
    callback(obj)
}

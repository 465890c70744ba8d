package com.dorsatec.acidapechess

import com.pelnoria.apeapp.core.TextUtils2
import com.pelnoria.apeapp.core.logging.Log2
import com.dorsatec.acidapechess.net.socket.AutocompleteItem
import java.io.IOException
import kotlinx.serialization.SerializationStrategy

class LichessApiClient {
    /**
     * Posts to the Lichess API without reading a response.
     *
     * @param cookie Session used to build the request.
     * @param body Optional body, serialized as JSON with [strategy].
     * @param strategy Serializer for [body]; required when [body] is set.
     * @param client Instance of the Lichess API client.
     * @param path Path appended to the API's base URL.
     * @param onResult Called with whether the request succeeded.
     */
    private suspend fun postWithoutResponseCoroutine(
        cookie:SessionCookie,
        body:Any?,
        strategy: SerializationStrategy<Any>?,
        client: LichessApiClient,
        path:String,
        onResult:(Boolean)->Unit
    ) {

        val result = try {

            val request = LichessApi.buildHeaders(cookie)

            if (body != null) {
                // require throws IllegalArgumentException, which the IOException catch below does
                // not handle, so a body without a strategy escapes this function and onResult is
                // never called.
                require(strategy != null)

                request.jsonBody(
                    client.jsonFormat,
                    strategy,
                    body
                )
            }

            // Base URL and path are joined as is, so any separating slash must already be in one
            // of them.
            request.post(LichessApi.baseUrl+path)

            // True only means no IOException was thrown; no response body or status is read here.
            true
        } catch (e: IOException) {
            // The message is a function object, so its text is only formed when it is invoked.
            Log2.info(
                PostFailureMessage(path, e)
            )

            false
        }

        // Called outside the try, so an exception thrown by onResult is not reported as a failed
        // post.
        onResult(result)
    }

    /**
     * Message for a failed post request.
     *
     * @param url URL that the request was directed to.
     */
    private class PostFailureMessage(
        private val url: String,
        private val error: IOException
    ) : () -> String {
        override fun invoke(): String =
            "cannot post to Lichess API at $url: $error"
    }

    /**
     * Callback for an API autocomplete request.
     *
     * @param callback Called with the autocomplete results.
     * @param client Instance of the Lichess API client.
     */
    private class AutocompleteCallback(
        private val callback: (List<AutocompleteItem>)->Unit,
        private val client: LichessApiClient
    ) : (RawAutocompleteResult?)->Unit {
        override fun invoke(p1: RawAutocompleteResult?) =
            onAutocompleteResult(p1)

        /**
         * Handles the [Lichess API][LichessApiClient]'s requested autocomplete
         * information.
         *
         * @param response Raw result received from the API, or null.
         */
        fun onAutocompleteResult(response: RawAutocompleteResult?) =
            callback(
                response?.let { response ->
                    client.toAutocompleteItems(response)
                } ?: emptyList()
            )
    }

    /**
     * Callback for a seek request.
     *
     * @param callback Called with the seek result.
     * @param client Instance of the Lichess API client.
     */
    private class SeekCallback(
        private val callback: (SeekResult)->Unit,
        private val client: LichessApiClient
    ) : (SeekResponse?)->Unit {
        override fun invoke(p1: SeekResponse?) = onSeekResponse(p1)

        /**
         * Handles a response from the Lichess API's seek endpoint.
         *
         * @param response Response received from the API, or null.
         */
        fun onSeekResponse(response: SeekResponse?) =
            callback(
                response?.let { client.toSeekResult(response) } ?:
                SeekResult(
                    null,
                    TextUtils2.unchanged("Server error.")
                )
            )
    }

    /**
     * Message for a user whose ID cannot be resolved.
     *
     * @param settings Settings for the challenge.
     */
    private class UserIdErrorMessage(
        private val settings:ChessAccount.GameSettings2
    ) : () -> String {
        override fun invoke() =
            "cannot resolve user ID of " + "${settings.username}"
    }

    /**
     * Callback for a challenge-sending request.
     *
     * @param callback Called with data about the outgoing challenge.
     * @param client Instance of the API client.
     * @param settings Settings that the challenge was issued with.
     */
    private class ChallengeInfoCallback(
        private val callback: (OutgoingChallengeInfo)->Unit,
        private val client: LichessApiClient,
        private val settings: ChessAccount.GameSettings2
    ) : (RawOutgoingChallengeInfo)->Unit {
        override fun invoke(p1: RawOutgoingChallengeInfo) =
            onChallengeInfo(p1)

        /**
         * Handles a [RawOutgoingChallengeInfo] returned by the
         * Lichess API.
         *
         * @param response Raw object returned by the API.
         */
        fun onChallengeInfo(response: RawOutgoingChallengeInfo) =
            callback(
                client.toChallengeInfo(
                    response,
                    settings.userId
                )
            )
    }

}

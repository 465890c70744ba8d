/*
 * Fetches one Lichess API path with the session headers and reads the same body two ways. It tries
 * it first as game info, then as an outgoing challenge. Each branch ends in exactly one callback:
 * onGameInfo, onChallengeInfo or onFailure. Those two success callbacks take nullable types but
 * only ever get a non-null value here.
 */
package com.dorsatec.acidapechess

import com.pelnoria.apeapp.core.logging.Log2
import com.pelnoria.apeapp.core.json.decodeString
import kotlinx.serialization.serializer
import java.io.IOException

internal suspend fun getGameInfoOrOutgoingChallengeInfo(
    cookie: SessionCookie,
    path: String,
    onFailure: () -> Unit,
    client: LichessApiClient,
    onGameInfo: (LichessApiClient.GameInfo?) -> Unit,
    rated: Boolean,
    onChallengeInfo: (LichessApiClient.OutgoingChallengeInfo?) -> Unit,
) {
    val response = try {
        // A slash is inserted before path, unlike in getJson and post, so path is given without a
        // leading one.
        LichessApi.INSTANCE.buildHeaders(cookie).get(LichessApi.INSTANCE.baseUrl + "/" + path)
    } catch (e: IOException) {
        Log2.info { "cannot get from Lichess API at /$path: $e" }
        onFailure()
        return
    }
    // A body that decodes but has an empty game id is not treated as a game, so it falls through
    // to the challenge parse.
    val gameInfo =
        decodeString(client.json, serializer<LichessApiClient.RawGameInfo>(), response.body)
            .takeIf { it != null && it.game.id.isNotEmpty() }
    if (gameInfo != null) {
        // If the decode succeeds but buildGameContext returns null, the call also ends in
        // onFailure.
        client.buildGameContext(gameInfo)?.let(onGameInfo) ?:
        run {
            Log2.info { "cannot parse JSON into RawGameInfo" }
            onFailure()
        }
    } else {
        val outChallengeInfo =
            decodeString(client.json, serializer<LichessApiClient.RawOutgoingChallengeInfo>(), response.body)
                ?.takeIf { it.challenge.id.isNotEmpty() }
        if (outChallengeInfo != null) {
            // The rated flag is used only on this challenge branch.
            client.buildChallengeInfo(outChallengeInfo, rated)?.let(onChallengeInfo)
                ?: run {
                    Log2.info { "cannot parse JSON into RawOutgoingChallengeInfo" }
                    onFailure()
                }
        } else {
            Log2.info {
                "cannot parse JSON into either RawGameInfo or RawOutgoingChallengeInfo"
            }
            onFailure()
        }
    }
}

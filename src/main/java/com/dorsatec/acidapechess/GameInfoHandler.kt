/*
 * Adapts a raw game info consumer to onResult by converting each value through
 * client.buildGameContext and forwarding even a null result.
 */
package com.dorsatec.acidapechess

internal class GameInfoHandler(
    private val onResult: (LichessApiClient.GameInfo?) -> Unit,
    private val client: LichessApiClient,
) {
    fun accept(info: LichessApiClient.RawGameInfo) {
        onResult(client.buildGameContext(info))
    }
}

package com.dorsatec.acidapechess

import com.dorsatec.acidapechess.GameSummary
import app.chess.board.GameResult
import app.ui.widget.AppScoped
import com.pelnoria.apeapp.core.observable2.Disposable2
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

class LichessApiClient : AppScoped, Disposable2 {

    class GameInfo(
            val user: GameSummary,
            val profile: GameResult,
            val challengeId: String,
            val url: String
    )

    class OutgoingChallengeInfo(
        val id: String,
        val status: ChallengeStatus,
        val rated: Boolean,
        val url: String,
        val destName: String,
        val finished : Boolean
    ) {
        /**
         * A status outside the three named ones can only be represented as OTHER.
         */
        enum class ChallengeStatus { CREATED, ACCEPTED, DECLINED, OTHER }
    }

    /**
     * Raw rankings format from Lichess API.
     */
    @Serializable
    private class RawRankings(
        var topPlayers : ArrayList<PlayerInfo> = ArrayList(),
        var bestPlayers : ArrayList<PlayerInfo> = ArrayList(),
        var allPlayers : ArrayList<PlayerInfo> = ArrayList()
    ) {
        @Serializable
        class PlayerInfo(
            @SerialName("id") var playerId : String = "",
            @SerialName("username") var username : String = "",
            @SerialName("title") var title : String = "",
            @SerialName("perfs") var perfs : PerfsCollection = PerfsCollection()
        ) {
            /**
             * A missing rating or progress decodes as zero, so a zero here cannot be told apart
             * from an absent value.
             */
            @Serializable
            class Perfs(
                @SerialName("rating") var rating : Int = 0,
                @SerialName("progress") var progress : Int = 0
            )

            /**
             * Only bullet, blitz and classical are modeled. A player with no entry for one of them
             * gets a Perfs of zeros for it.
             */
            @Serializable
            class PerfsCollection(
                @SerialName("bullet") var bullet: Perfs = Perfs(),
                @SerialName("blitz") var blitz: Perfs = Perfs(),
                @SerialName("classical") var classical: Perfs = Perfs(),
            )
        }
    }

    companion object

}

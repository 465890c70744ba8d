package com.dorsatec.acidapechess

import com.dorsatec.acidapechess.GameSummary
import app.chess.board.GameResult
import app.ui.widget.AppScoped
import com.pelnoria.apeapp.core.observable2.Disposable2
import java.util.ArrayList
import kotlinx.serialization.Serializable

/**
 * Client for the Lichess (lichess.org) API.
 */
class LichessApiClient() : AppScoped, Disposable2 {

    companion object

    class GameInfo(
        val user: GameSummary,
        val profile: GameResult,
        val challengeId: String,
        val url: String,
    )


    class OutgoingChallengeInfo(
        val id: String,
        val status: ChallengeStatus?,
        val rated: Boolean,
        val url: String?,
        val destName: String?,
        val finished: Boolean
    ) {
        enum class ChallengeStatus { CREATED, ACCEPTED, DECLINED, OTHER }
    }

    /**
     * Every field defaults to null, so kotlinx.serialization accepts a payload that omits any of
     * these keys instead of throwing; readers must null-check each one.
     */
    @Serializable
    private class RawGameInfo(
        var game: Game? = null,
        var opponent: Opponent? = null,
        var steps: ArrayList<Step>? = null,
        var url: Url? = null,
    ) {

        /**
         * Defaults make each field optional when decoding: a missing id or color becomes an empty
         * string and a missing rating becomes 0, which looks the same as a real zero.
         */
        @Serializable
        class Player(
            private var id: String = "",
            var color: String = "",
            private var version: Int = 0,
            var spectator: Boolean = false,
            private var onGame: Boolean = false,
            var user: User = User(),
            var rating: Int = 0
        ) {
            @Serializable
            class User(
                private var id: String = "",
                var username: String = "",
                var profile: Profile = Profile()
            ) {


                @Serializable
                class Profile(
                    var country: String = ""
                )
            }
        }

    }


}

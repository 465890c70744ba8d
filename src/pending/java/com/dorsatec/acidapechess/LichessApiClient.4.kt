package com.dorsatec.acidapechess

import com.dorsatec.acidapechess.GameSummary
import app.chess.board.GameResult
import app.ui.widget.AppScoped
import com.pelnoria.apeapp.core.observable2.Disposable2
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
        val finished: Boolean
    ) {
        enum class ChallengeStatus {
            CREATED,
            ACCEPTED,
            DECLINED,
            OTHER
        }
    }

    /**
     * Every field has a default, so kotlinx.serialization treats each one as optional: a response
     * without nowPlaying, or an entry missing a field, decodes to empty values instead of failing.
     */
    @Serializable
    private class LoginResponse {
        val nowPlaying: ArrayList<NowPlaying> = ArrayList()

        @Serializable
        class NowPlaying {
            val fullId: String = ""
            val gameId: String = ""
            val speed: String = ""
            // A missing opponent decodes to an Opponent whose username is empty.
            val opponent: Opponent = Opponent()

            @Serializable
            class Opponent {
                val username: String = ""
            }
        }
    }

}

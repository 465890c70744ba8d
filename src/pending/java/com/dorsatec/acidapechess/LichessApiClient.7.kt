package com.dorsatec.acidapechess

import app.chess.board.GameResult
import app.ui.widget.AppScoped
import com.dorsatec.acidapechess.GameSummary
import com.pelnoria.apeapp.core.observable2.Disposable2
import kotlinx.serialization.Serializable

class LichessApiClient : AppScoped, Disposable2 {

    class GameInfo(
        val user: GameSummary,
        val profile: GameResult,
        val challengeId: String,
        val url: String,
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

    @Serializable
    internal class RawGameInfo {
        /**
         * Every field defaults to null, so decoding succeeds when a key is absent, and readers
         * must handle null for each.
         */
        private var game: Game? = null
        private var opponent: Opponent? = null
        private var clock: Clock? = null
        private var url: Url? = null

        @Serializable
        class Opponent {
            /**
             * These defaults let an opponent with missing keys still decode, giving a zero rating
             * and empty user fields instead of an error.
             */
            val user: User = User()
            val rating: Int = 0

            @Serializable
            class User {
                val id: String = ""
                val username: String = ""
                val profile: Profile = Profile()

                @Serializable
                class Profile {
                    val country: String = ""
                }
            }
        }

    }

}

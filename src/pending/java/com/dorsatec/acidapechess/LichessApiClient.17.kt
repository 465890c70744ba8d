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
        val url: String,
    )

    class OutgoingChallengeInfo(
        val id: String,
        val status: ChallengeStatus,
        val rated: Boolean,
        val url: String,
        val destName: String,
        val finished: Boolean,
    ) {
        enum class ChallengeStatus {
            CREATED,
            ACCEPTED,
            DECLINED,
            OTHER,
        }
    }

    /**
     * Every property has a default, so kotlinx.serialization treats each as optional: a response
     * missing a field decodes to an empty string, false or an empty nested object instead of
     * failing.
     */
    @Serializable
    class RawOutgoingChallengeInfo {
        var challenge: Challenge = Challenge()

        @Serializable
        class Challenge {
            var id: String = ""
            // Kept as a raw string here, unlike the ChallengeStatus enum in OutgoingChallengeInfo.
            var status: String = ""
            var destUser: DestUser = DestUser()

            @Serializable
            class DestUser {
                var id: String = ""
                var name: String = ""
                var online: Boolean = false
            }
        }
    }
}

package com.dorsatec.acidapechess

import com.dorsatec.acidapechess.GameSummary
import app.chess.board.GameResult
import app.ui.widget.AppScoped
import com.pelnoria.apeapp.core.observable2.Closable
import kotlinx.serialization.Serializable

class LichessApiClient : AppScoped, Closable {
    companion object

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
        enum class ChallengeStatus { CREATED, ACCEPTED, DECLINED, OTHER }
    }

    /**
     * Game, opponent, steps and url have no defaults, so decoding fails if any of them is absent
     * from the input.
     */
    @Serializable
    private class RawGameInfo(
        val game: Game,
        val opponent: Opponent,
        val steps: ArrayList<Step>,
        val url: Url,
    ) {
        @Serializable
        class Game {
            /**
             * Every field has a default, so a key missing from the JSON decodes to that default
             * instead of failing.
             */
            var id: String = ""
                private set
            var variant: Variant = Variant()
                private set
            var rated: Boolean = false
                private set
            var fen: String = ""
                private set
            /**
             * The serializer still decodes private fields; only reads from outside Game are
             * blocked.
             */
            private var player: String = ""
            var winner: String = ""
                private set
            private var turns: Int = 0
            private var startedAtTurn: Int = 0
            private var threefold: Boolean = false
            private var source: String = ""
            var status: Status = Status()
                private set
            private var createdAt: Long = 0

            @Serializable
            class Variant {
                var key: String = ""
                    private set
                var name: String = ""
                    private set
            }

            @Serializable
            class Status {
                /**
                 * The numeric id is decoded but kept private; callers read only name.
                 */
                private var id: Int = 0
                var name: String = ""
                    private set
            }

        }

    }

}

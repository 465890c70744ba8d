package com.dorsatec.acidapechess

import app.chess.board.GameResult
import app.ui.widget.AppScoped
import com.pelnoria.apeapp.core.observable2.Disposable2
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

class LichessApiClient : AppScoped, Disposable2 {

    companion object

    class GameInfo(
        val user: ChessAccount.GameSummary,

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
     * Every property has a default, so kotlinx.serialization treats each as optional: a field
     * missing from the input decodes to null, or 0 for numbers, instead of failing.
     */
    @Serializable
    private class RawUserInfo {
        var id: String? = null
        var username: String? = null
        var title: String? = null
        /**
         * Stays null when the input has no playTime object, so check it before reading total or
         * tv.
         */
        var playTime: PlayerTime? = null
        var rating: Int = 0

        @Serializable
        class PlayerTime {
            var total: Long = 0

            var tv: Long = 0
        }


        /**
         * A counter absent from the input reads as 0, not as unknown.
         */
        @Serializable
        class Count {
            var all:    Int = 0
            var rated:  Int = 0
            var ai:     Int = 0
            var draw:   Int = 0
            var drawH:  Int = 0
            var loss:   Int = 0
            var lossH:  Int = 0
            var win:    Int = 0
            var winH:   Int = 0
            var bookmark: Int = 0
            var playing:  Int = 0
            // "import" is a Kotlin keyword, so the property takes another name
            @SerialName("import")
            var imported: Int = 0
            var me:       Int = 0
        }
    }
}

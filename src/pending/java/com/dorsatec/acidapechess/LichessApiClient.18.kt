package com.dorsatec.acidapechess

import app.chess.board.GameResult
import app.ui.widget.AppScoped
import com.pelnoria.apeapp.core.observable2.Disposable2
import kotlinx.serialization.Serializable

class LichessApiClient : Disposable2, AppScoped{

    class GameInfo(val user:ChessAccount.GameSummary,val profile:GameResult,
             val challengeId:String,val url:String) {

    }
    class OutgoingChallengeInfo(val id : String ,val status : ChallengeStatus ,val rated : Boolean,
                                val url : String,val destName: String,val finished : Boolean) {
        enum class ChallengeStatus {
            CREATED,
            ACCEPTED,
            DECLINED,

            OTHER
        }
    }
    /**
     * Numeric settings are held as strings, so they serialize as JSON strings. Null optional
     * fields are left out unless the Json instance encodes defaults.
     */
    @Serializable
    private class GameSetup(
        private val variant : String,
        private val timeMode : String,
        private val days : String,
        private val time : String,
        private val increment : String,
        private val color : String,
        private val mode: String? = null,
        private val ratingRange: String? = null,
        private val fen: String? = null,
        private val level : String?=null
    )
    companion object {
        // Formats a time given in seconds as minutes; below one minute only quarter steps are accepted.
        fun formatSeconds(seconds: Int) : String {
            // Integer division drops leftover seconds above one minute, so 90 gives "1" and 150
            // gives "2"; values under 60 other than the quarter steps, such as 20, throw.
            return if (seconds == 0) "0"
            else if (seconds == 15) "0.25"
            else if (seconds == 30) "0.5"
            else if (seconds == 45) "0.75"
            else if (seconds >= 60) "${seconds/60}"
            else throw IllegalArgumentException("invalid seconds $seconds")
        }
    }
}

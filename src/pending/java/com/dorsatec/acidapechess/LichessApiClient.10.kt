package com.dorsatec.acidapechess

import app.chess.board.GameResult
import app.ui.widget.AppScoped
import com.pelnoria.apeapp.core.observable2.Disposable2
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

class LichessApiClient : AppScoped, Disposable2 {

    public class GameInfo(
        public val user: ChessAccount.GameSummary,
        public val profile: GameResult,
        public val challengeId: String,
        public val url: String)

    public class OutgoingChallengeInfo(
        public val id: String,
        public val status: ChallengeStatus,
        public val rated: Boolean,
        public val url: String,
        public val destName: String,
        public val finished: Boolean) {

        public enum class ChallengeStatus {
            CREATED,
            ACCEPTED,
            DECLINED,
            OTHER;
        }

    }

    @Serializable
    public class RawGameInfo {
        /**
         * Every property has a default, so kotlinx.serialization treats it as optional: a payload
         * that omits it decodes to the default instead of failing.
         */
        public var game: Game = Game()
        public var opponent: Opponent = Opponent()
        public var clock: Clock = Clock()
        /**
         * Unlike the other fields, url defaults to null, so a payload without it yields no Url
         * object.
         */
        public var url: Url? = null

        @Serializable
        public class Url {
            public var socket: String = ""
            public var round: String = ""
        }

        @Serializable
        public class Step {
            public var fen: String = ""
        }

        @Serializable
        public class Chat {
            /**
             * The payload uses one-letter keys; SerialName maps "u" and "t" onto these names.
             */
            @SerialName("u")
            public var user: String = ""
            @SerialName("t")
            public var text: String = ""
        }
    }

    @Serializable
    private class RawRankings {
        public var topPlayers: ArrayList<PlayerInfo> = arrayListOf()
        public var bestPlayers: ArrayList<PlayerInfo> = arrayListOf()
        public var allPlayers: ArrayList<PlayerInfo> = arrayListOf()
    }

}

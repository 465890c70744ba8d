package com.dorsatec.acidapechess

import app.chess.board.GameResult
import app.ui.widget.AppScoped
import com.pelnoria.apeapp.core.observable2.Disposable2
import kotlinx.serialization.Serializable

class LichessApiClient : AppScoped, Disposable2 {
    companion object

    /**
     * Every property has a default, so kotlinx.serialization can decode a user JSON object that
     * omits any of these keys; a missing field reads as empty, false or zero rather than failing.
     */
    @Serializable internal class RawUserInfo(
        var id: String = "",
        var username: String = "",
        var title: String = "",
        var online: Boolean = false,
        var language: String = "",
        var profile: Profile = Profile(),
        var perfs: PerfsCollection = PerfsCollection(),
        var createdAt: Long = 0L,
        var seenAt: Long = 0L,
        var playTime: PlayerTime = PlayerTime(),
        var patron: Boolean = false,
        var url: String = "",
        var nbFollowing: Int = 0,
        var nbFollowers: Int = 0,
        var count: Count = Count(),
        var followable: Boolean = false,
        var following: Boolean = false,
        var blocking: Boolean = false,
        var followsYou: Boolean = false
    )

    /**
     * A response without a "result" key decodes as an empty list, meaning no matches.
     */
    @Serializable class RawAutocompleteResult(
        var result: ArrayList<PlayerInfo> = arrayListOf()
    ) {
        /**
         * A missing id or name decodes as an empty string.
         */
        @Serializable class PlayerInfo(
            var id: String = "",
            var name: String = ""
        )
    }

    /** Information about a game on lichess. */
    class GameInfo(
        val user: ChessAccount.GameSummary,
        val profile: GameResult,
        val challengeId: String,
        val url: String,
    )

    /** Information about an outgoing lichess challenge. */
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
}

/*
 * Declares a client type for the Lichess service, together with the data shapes it uses. There is
 * a private exception built either from an HTTP status and response body or from a decoded error
 * response. There are public holders for game and outgoing-challenge details, and private
 * serializable classes describing a user record. A nested companion class supplies the instance
 * and the disposal scope factory.
 */
package com.dorsatec.acidapechess

import com.pelnoria.apeapp.core.observable2.Disposable2
import com.pelnoria.apeapp.core.observable2.DisposableScope
import com.pelnoria.apeapp.core.observable2.DisposableScopeFactory
import app.chess.board.GameResult
import app.ui.widget.AppScoped
import com.dorsatec.acidapechess.GameSummary
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Pairs a game id with a flag for whether that game is done.
 */
private class LinkedGame2(
    val done: Boolean,
    val gameId: String
)

class LichessApiClient : AppScoped, Disposable2 {
    private class LichessException : BaseException {
        /**
         * The message reads "HTTP", then the status, then the body. A null body is rendered by the
         * string template as the text "null".
         */
        constructor(status: HttpStatusCode, responseBody: String?):super("HTTP $status $responseBody")
        /**
         * When the decoded error field is null, the exception message is an empty string.
         */
        constructor(error: LichessErrorResponse):super(error.error ?: "")

    }

    companion object

    class GameInfo(val user: GameSummary, val profile: GameResult, val challengeId: String, val url: String)

    class OutgoingChallengeInfo(
        val id: String,
        val status: ChallengeStatus,
        val rated: Boolean,
        val url: String,
        val destName: String,
        val finished: Boolean
    ) {
        /**
         * OTHER gives a value for any status besides created, accepted and declined.
         */
        enum class ChallengeStatus {
            CREATED,
            ACCEPTED,
            DECLINED,
            OTHER
        }
    }

    /**
     * Every property has a default, so kotlinx.serialization treats each key as optional and an
     * absent key decodes to zero.
     */
    @Serializable
    private class PlayerTime(
        val total: Int = 0,
        val tvMillis: Int = 0
    )

    /**
     * The body properties have initializers, so any of the four keys may be missing and take its
     * default.
     */
    @Serializable
    private class Perfs {
        val rating: Int = 0

        val rd: Int = 0

        val prog: Int = 0

        val prov: Boolean = false
    }

    @Serializable
    private class Count(
        val all: Int = 0,
        val rated: Int = 0,
        val ai: Int = 0,
        val draw: Int = 0,
        val drawH: Int = 0,
        val loss: Int = 0,
        val lossH: Int = 0,
        val win: Int = 0,
        val winH: Int = 0,
        val bookmark: Int = 0,
        val playing: Int = 0,
        val import: Int = 0,
        val me: Int = 0
    )

    @Serializable
    private class RawUserInfo {
        @Serializable
        class Profile {
            var country: String = ""
            var location: String = ""
            var bio: String = ""
            var firstName: String = ""
            var lastName: String = ""
            var fideRating: Int = 0
        }

        @Serializable
        class PerfsCollection {
            var blitz = Perfs()
            var atomic = Perfs()

            /**
             * Maps the JSON key "racingKings" onto the property racing.
             */
            @SerialName("racingKings")
            var racing = Perfs()

            var ultraBullet = Perfs()
            var blitz2 = Perfs()

            /**
             * Maps the JSON key "kingOfTheHill" onto kingOfHill.
             */
            @SerialName("kingOfTheHill")
            var kingOfHill = Perfs()

            var bullet = Perfs()
            var correspondence = Perfs()
            var horde = Perfs()
            var classical = Perfs()
            var threeCheck = Perfs()
            var antichess = Perfs()
            var correspondence2 = Perfs()
            var rapid = Perfs()
            var puzzle = Perfs()
        }

        var patron: Boolean = false

        /**
         * This serial name equals the property name, so it does not change the key.
         */
        @SerialName("tosViolation")
        var tosViolation: Boolean = false
        var playTime: PlayerTime = PlayerTime()
        var disabled: Boolean = false
        var createdAt: Int = 0
        var lastSeenActive = 0L
        var lastSeen2 = 0L
        var perfs: PerfsCollection = PerfsCollection()
        var id: String = ""
        var username: String = ""
        var id2: String = ""
        var realName: String = ""
        var profile: Profile = Profile()
        var count: Count = Count()
        var followingCount: Int = 0

        @SerialName("country")
        var country: String = ""
    }

    /**
     * maybeMainInstance ignores its args map and returns internalLichess as it stands. The scope
     * factory is always AppTornDownTrigger.
     */
    class ClientCompanion: AppCompanionOnly<LichessApiClient> {
        override val modelCls = LichessApiClient::class.cast()
        override fun maybeMainInstance(@IntoContainer args: Map<String, AppModel>): LichessApiClient? {
            return internalLichess
        }

        override fun scopeFactory(): DisposableScopeFactory {
            return AppTornDownTrigger
        }
    }
}

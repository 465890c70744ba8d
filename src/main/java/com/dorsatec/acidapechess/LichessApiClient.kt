/*
 * Sends requests to the Lichess web API for login, seeks, challenges, game lookups, user lookups,
 * and follow and block actions, and turns the JSON replies into the app's account and game models.
 * Most public methods start a coroutine in coroutineScope, build a request with
 * LichessApi.INSTANCE.buildHeaders, send it to LichessApi.INSTANCE.baseUrl plus a path, and decode
 * the reply with the shared json instance into one of the serializable Raw or response classes.
 * Helper classes such as AutocompleteCallback and SeekCallback, and lambdas, convert that raw
 * object through buildGameContext, buildUser or buildChallengeInfo before the caller's callback
 * receives it, often as null when the request failed. The coroutine scope is registered with
 * httpClient through bindScope, and close() closes httpClient, so this client's lifetime is tied
 * to that single DisposableScope.
 */
package com.dorsatec.acidapechess

import app.chess.board.FenParser
import app.chess.board.GameResult
import app.chess.board.Position
import app.chess.board.Side
import app.protocol.model.RatingChange
import app.protocol.model.RatingChangeKt.total
import app.ui.widget.AppScoped
import com.pelnoria.apeapp.core.BaseComponent
import com.pelnoria.apeapp.core.TextUtils2
import com.pelnoria.apeapp.core.coroutines.ScopeKt.newScope
import com.pelnoria.apeapp.core.events.Subscribable
import com.pelnoria.apeapp.core.http.HttpHeaders
import com.pelnoria.apeapp.core.http.HttpResponse
import com.pelnoria.apeapp.core.logging.Log2
import com.pelnoria.apeapp.core.observable2.Disposable2
import com.pelnoria.apeapp.core.observable2.DisposableScope
import com.pelnoria.apeapp.core.observable2.DisposableScopeFactory
import com.pelnoria.apeapp.core.TextUtils2.unchanged
import com.dorsatec.acidapechess.core.AppAccessorsKt.getHumanPlayerManager
import com.dorsatec.acidapechess.core.AppAccessorsKt.getStringById
import com.dorsatec.acidapechess.net.socket.ConnectionException
import com.dorsatec.acidapechess.net.socket.UserSearchResult
import com.dorsatec.acidapechess.ChessAccount.GameInfo.GameType
import com.dorsatec.acidapechess.ChessAccount.GameSettings2
import com.dorsatec.acidapechess.ChessAccount.GameSummary
import com.dorsatec.acidapechess.ChessAccount.UserProfile
import com.dorsatec.acidapechess.ChessAccount.UserStats
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import java.io.IOException
import java.net.HttpCookie
import java.net.URLEncoder

private class LinkedGame2(
    val done: Boolean,
    val gameId: String
)

/**
 * Client for the Lichess (lichess.org) API.
 */
class LichessApiClient(private val baseComponent: BaseComponent) : AppScoped, Disposable2 {
    /**
     * Owns this client's lifetime: bindScope registers coroutine scopes with it, close() closes
     * it, and getOnClosed exposes its onClosed event.
     */
    private val httpClient: DisposableScope = DisposableScopeFactory.create()
    /**
     * Must stay below httpClient, because bindScope reads httpClient and Kotlin runs property
     * initializers in declaration order; if the two were swapped, cancelJobOnClosed would be
     * called on a field that is not yet set.
     */
    private val coroutineScope: CoroutineScope = bindScope(newScope(app))
    /**
     * ignoreUnknownKeys lets the Raw classes declare only the fields they need, so a Lichess reply
     * with extra keys still decodes instead of throwing SerializationException. The same instance
     * also encodes request bodies through jsonBody.
     */
    internal val json: Json = Json { ignoreUnknownKeys = true }

    companion object {
        /**
         * Form codes sent in GameSetup: variant "1" standard and "2" Chess960, mode "0" casual and
         * "1" rated, and timeMode "1" real time.
         */
        private val VARIANT_STANDARD = "1"
        private val VARIANT_CHESS960 = "2"
        private val MODE_CASUAL = "0"
        private val MODE_RATED = "1"
        private val TIME_MODE_REAL_TIME = "1"
        /**
         * These five names alias the same "0" and "1" codes. postSeek uses them for the mode,
         * variant and timeMode fields, so changing any one of them changes what the seek form
         * sends.
         */
        private val ACCOUNT_PATH: String = MODE_CASUAL
        private val RATED_FLAG_ON: String = MODE_RATED
        private val GAMES_PATH: String = "0"
        private val ONE_VALUE: String = "1"
        private val PLAYERS_PATH: String = VARIANT_STANDARD

        /**
         * Reading this before it is assigned throws UninitializedPropertyAccessException.
         */
        private lateinit var API_PATH: String

        /**
         * Converts seconds to the clock time string that Lichess expects:
         * - 0, 15, 30 and 45 seconds as a decimal fraction of a minute
         * - 60 seconds and more as whole minutes
         *
         * @param seconds the time in seconds
         * @return formatted time string for Lichess API
         * @throws IllegalArgumentException if seconds value is not supported
         */
        fun formatSeconds(seconds: Int): String =
            if (seconds == 0) {
                // Special case for 0 seconds - "0"
                "0"
            } else if (seconds == 15) {
                // 15 seconds - "0.25" (quarter minute)
                "0.25"
            } else if (seconds == 30) {
                // 30 seconds - "0.5" (half minute)
                "0.5"
            } else if (seconds == 45) {
                // 45 seconds - "0.75" (three-quarters minute)
                "0.75"
            } else if (seconds >= 60) {
                // For 60+ seconds, convert to whole minutes
                val minutes = seconds / 60
                // Integer division drops leftover seconds, so 90 gives "1" and 150 gives "2".
                // Values from 1 to 59 other than 15, 30 and 45, and all negative values, fall
                // through to the throw.
                minutes.toString()
            } else {
                // Invalid value - throw exception
                throw IllegalArgumentException("invalid seconds " + seconds)
            }
    }

    /**
     * Result of login. account holds the first ongoing non-correspondence game from the login
     * reply, or null when there is none or the reply cannot be parsed.
     */
    public class LobbyConnectResult(
        public val session: SessionCookie,
        public val account: ChessAccount.Challenge?,
    )

    /**
     * parseSeekResponse puts the hook id into primaryUrl and the server's error text into gameId.
     * SeekCallback also puts its fallback error text into gameId, so callers read that field as
     * the failure message.
     */
    public class SeekResult(
        public val primaryUrl: String?,
        public val gameId: String?,
    )

    /** Information about a game on lichess. */
    class GameInfo(
        val user: GameSummary,
        val profile: GameResult?,
        val challengeId: String?,
        val url: String?,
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
        /**
         * buildChallengeInfo maps the strings "created", "accepted" and "declined". Any other
         * value, including the empty default when the key is missing, becomes OTHER.
         */
        enum class ChallengeStatus {
            CREATED,
            ACCEPTED,
            DECLINED,
            OTHER,
        }
    }

    /**
     * Serialized as the JSON body of the /login POST, with keys username and password.
     */
    @Serializable
    private class LoginPostData(
        private val username: String,
        private val password: String,
    )

    /**
     * Only nowPlaying is declared. A reply without that key decodes to an empty list, and
     * parseLoginResponse then returns null.
     */
    @Serializable
    private class LoginResponse {
        val nowPlaying: ArrayList<NowPlaying> = ArrayList()

        @Serializable
        class NowPlaying {
            val fullId: String = ""
            val gameId: String = ""
            val speed: String = ""
            val opponent: Opponent = Opponent()

            @Serializable
            class Opponent {
                val username: String = ""
            }
        }
    }

    /**
     * Request body for /setup/friend and /setup/hook, with every value sent as a string. Json's
     * default encodeDefaults is false, so the nullable fields that are left at null are left out
     * of the encoded object.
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

    /**
     * Each field defaults to an empty string, so a reply that has only a hook id, or only an
     * error, still decodes.
     */
    @Serializable private class SeekResponse (
        val error: String = "",
        val hook: Hook = Hook()) {

        @Serializable class Hook(
            val id: String = "")
    }

    /**
     * Reply to fetchGame and acceptChallenge. Every member has a default, so a partial object
     * decodes. buildGame reads game, clock, player, opponent and steps, buildGameState reads
     * status, winner and chats, and buildGameContext reads url.
     */
    @Serializable internal class RawGameInfo (
        val game: Game = Game(),
        val opponent: Opponent = Opponent(),
        val clock: Clock = Clock(),
        val player: Player = Player(),
        val url: Url? = null,
        val steps: ArrayList<Step> = ArrayList(),
        val chats: ArrayList<Chat> = ArrayList()) {

        /**
         * Properties with private setters can only be filled by the deserializer, so outside code
         * reads them but cannot change them.
         */
        @Serializable
        class Game {
            var id: String = ""
                private set
            var variant: Variant = Variant()
                private set
            var rated: Boolean = false
                private set
            var fen: String = ""
                private set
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

            /**
             * buildGame compares key with LichessApi's standardVariant and chess960Variant. For
             * any other key, it copies name into customVariantName.
             */
            @Serializable
            class Variant {
                var key: String = ""
                    private set
                var name: String = ""
                    private set
            }

            @Serializable
            class Status {
                private var id: Int = 0
                var name: String = ""
                    private set
            }

        }

        /**
         * buildGame shows the anonymous-user string when username is empty and marks that side as
         * PlayerKind.HUMAN. A rating of 0 becomes an empty rating string.
         */
        @Serializable
        class Opponent {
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

        // Fields missing from the JSON keep their defaults.
        @Serializable
        class Clock {
            private var running: Boolean = false
            /**
             * Read as seconds: buildGame multiplies it by 1000 for clocks and compares it with 180
             * and 15 * 60 to pick the game type.
             */
            var initial: Int = 0
                private set
            var increment: Int = 0
                private set
            /**
             * Remaining time in seconds as a Float. buildGame multiplies it by 1000 and truncates
             * it to whole milliseconds, so 61.5 becomes 61500.
             */
            var white: Float = 0f
                private set
            var black: Float = 0f
                private set
            private var emerg: Int = 0
            private var moretime: Int = 0
        }

        /**
         * The requesting player's own side. color decides which board side gets this player's
         * data, and spectator is copied into the game summary.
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

        /**
         * buildGameContext keeps only the text after the last "/" of each path, and turns an empty
         * string into null.
         */
        @Serializable
        public class Url {
            public var socket: String = ""
            public var round: String = ""
        }

        /**
         * Each step carries one FEN. buildGame parses every step into a position and gives up on
         * the whole game if any one of them fails to parse.
         */
        @Serializable
        public class Step {
            public var fen: String = ""
        }

        /**
         * The reply uses the short keys "u" and "t". buildGameState scans these messages to detect
         * an accepted draw.
         */
        @Serializable
        public class Chat {
            @SerialName("u")
            public var user: String = ""
            @SerialName("t")
            public var text: String = ""
        }
    }

    /**
     * Reply to the /setup/friend POST and to the challenge GET in watchGame. Missing keys keep
     * their defaults, so an empty status maps to OTHER.
     */
    @Serializable
    class RawOutgoingChallengeInfo {
        var challenge: Challenge = Challenge()

        @Serializable
        class Challenge {
            var id: String = ""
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

    /**
     * mapAutocomplete turns each entry into a UserSearchResult of name and id, keeping the
     * server's order.
     */
    @Serializable class RawAutocompleteResult(
        var result: ArrayList<PlayerInfo> = arrayListOf()
    ) {
        @Serializable class PlayerInfo(
            var id: String = "",
            var name: String = ""
        )
    }

    /**
     * Reply of /api/user/{id}. buildUser and fillUserFields read only a subset of these fields,
     * and the rest are decoded but ignored here.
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
        var followsYou: Boolean = false,
        var country: String = "",
        var verified: Boolean = false,
        var disabled: Boolean = false,
        var realName: String = "",
        var followingCount: Int = 0,
        var closed: Boolean = false,
        @SerialName("tosViolation")
        var tosViolation: Boolean = false,
        var lastSeenActive: Long = 0L
    ) {
        /**
         * buildUser reads bio and country from here and turns empty strings into null.
         */
        @Serializable
        class Profile {
            var country: String = ""
            var location: String = ""
            var bio: String = ""
            var firstName: String = ""
            var lastName: String = ""
            var fideRating: Int = 0
        }

        /**
         * Holds one Perfs per rating category. A category missing from the reply keeps Perfs()
         * with zero games, which addPerf then skips.
         */
        @Serializable
        class PerfsCollection(
          val chess960: Perfs = Perfs(),
          val blitz: Perfs = Perfs(),
          val kingOfTheHill: Perfs = Perfs(),
          val crazyhouse: Perfs = Perfs(),
          val threeCheck: Perfs = Perfs(),
          val antichess: Perfs = Perfs(),
          val ultraBullet: Perfs = Perfs(),
          val bullet: Perfs = Perfs(),
          val rapid: Perfs = Perfs(),
          val correspondence: Perfs = Perfs(),
          val horde: Perfs = Perfs(),
          val puzzle: Perfs = Perfs(),
          val atomic: Perfs = Perfs(),
          val racingKings: Perfs = Perfs(),
          val classical: Perfs = Perfs(),
        ) {

          /**
           * The JSON keys "prov" and "prog" are renamed. A rating of 0 makes formatRating return
           * null, and zero games keeps the category out of perfsList.
           */
          @Serializable
          class Perfs(
            val games: Int = 0,
            val rating: Int = 0,
            val rd: Int = 0,
            @SerialName("prov")
            val provisional: Boolean = true,
            @SerialName("prog")
            val progress: Int = 0,
          )

        }

        @Serializable
        class PlayerTime {
            var total: Long = 0

            var tv: Long = 0
        }


        /**
         * buildUser reads only win, draw and loss, to build a RatingChange.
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

    /**
     * Raw rankings format from Lichess API. JSON keys "bullet", "blitz" and "classical" fill these
     * lists. If a key is missing from the payload, its list stays empty instead of failing the
     * decode.
     */
    @Serializable
    private class RawRankings(
        @SerialName("bullet")
        var topPlayers : ArrayList<PlayerInfo> = ArrayList(),
        @SerialName("blitz")
        var bestPlayers : ArrayList<PlayerInfo> = ArrayList(),
        @SerialName("classical")
        var classicalPlayers : ArrayList<PlayerInfo> = ArrayList()
    ) {
        @Serializable
        class PlayerInfo(
            @SerialName("id") var playerId : String = "",
            @SerialName("username") var username : String = "",
            @SerialName("title") var title : String = "",
            @SerialName("perfs") var perfs : PerfsCollection = PerfsCollection()
        ) {
            @Serializable
            class Perfs(
                @SerialName("rating") var rating : Int = 0,
                @SerialName("progress") var progress : Int = 0
            )

            @Serializable
            class PerfsCollection(
                @SerialName("bullet") var bullet: Perfs = Perfs(),
                @SerialName("blitz") var blitz: Perfs = Perfs(),
                @SerialName("classical") var classical: Perfs = Perfs(),
            )
        }
    }

    /**
     * Returns null when the body is not valid JSON for LoginResponse. The failure is only logged,
     * so login can still succeed with a null account.
     */
    private fun parseLoginResponse(responseString: String): ChessAccount.Challenge? {
        val body = try {
            json.decodeFromString<LoginResponse>(responseString)
        } catch (e: SerializationException) {
            Log2.info { "failed to parse login response: ${e.message}" }
            return null
        }

        // Only the first entry is looked at. Later entries are ignored even when the first one is
        // a correspondence game.
        val ongoingInfo = body.nowPlaying.firstOrNull() ?: return null
        // Correspondence games give no challenge.
        if (ongoingInfo.speed == "correspondence") {
            return null
        }

        // The arguments are passed in this order: fullId, gameId, then the opponent's username.
        return ChessAccount.Challenge(ongoingInfo.fullId, ongoingInfo.gameId, ongoingInfo.opponent.username)
    }

    // The header of the response includes the session cookie.
    private fun parseLoginCookies(c: HttpResponse): LobbyConnectResult? {
        // Looks up all Set-Cookie header values. If the header is absent, the result is null and
        // login reports failure.
        val cookies = c.headers[HttpHeaders.instance.setCookie]
        val cookie =
            if (cookies != null) {
                // Exactly one Set-Cookie header is required. Two or more headers are rejected
                // rather than picking one of them.
                if (cookies.size != 1) {
                    Log2.info { "expected a single Set-Cookie header" }
                    return null
                }
                cookies.first()
            } else {
                return null
            }
        val sessionCookies =
            try {
                // HttpCookie.parse throws IllegalArgumentException on a malformed header, and it
                // can return several cookies from a single header, which the size check below
                // rejects.
                HttpCookie.parse(cookie)
            } catch (ex: IllegalArgumentException) {
                Log2.info { "could not parse the session cookie" }
                return null
            }
        // Needs exactly one cookie. The body is then parsed for an ongoing game, and a null
        // account there does not fail the login.
        return if (sessionCookies.size == 1) {
            LobbyConnectResult(SessionCookie(sessionCookies.first()), parseLoginResponse(c.body))
        } else {
            Log2.info { "expected a single session cookie, got ${sessionCookies.size}" }
            return null
        }
    }

    /**
     * Starts a coroutine that POSTs to baseUrl plus endpoint, decodes the whole body with
     * responseType, and passes the result to callback. An IOException or SerializationException
     * gives null. Any other exception ends the coroutine without calling callback.
     */
    private fun <I, O : Any> requestWithCallback(
        session: SessionCookie?,
        endpoint: String,
        data: I?,
        serializer: SerializationStrategy<I>?,
        responseType: DeserializationStrategy<O>,
        callback: (O?) -> Unit
    ) {
        coroutineScope.launch {
            val response = try {
                // IOException and SerializationException are turned into a null response for the callback.
                val request = LichessApi.INSTANCE.buildHeaders(session)
                // A body is added only when data is non-null. serializer must be given whenever
                // data is, because the !! throws outside the two caught exception types.
                if (data != null) request.jsonBody(json, serializer!!, data)
                json.decodeFromString(responseType, request.post(LichessApi.INSTANCE.baseUrl + endpoint).body)
            } catch (e: IOException) {
                null
            } catch (e: SerializationException) {
                null
            }
            callback(response)
        }
    }

    /**
     * ifEmpty turns the empty defaults into null, so a reply with neither key gives
     * SeekResult(null, null), and {"error":"x"} gives SeekResult(null, "x").
     */
    private fun parseSeekResponse(response: SeekResponse): SeekResult {
        return SeekResult(response.hook.id.ifEmpty { null }, response.error.ifEmpty { null })
    }

    /**
     * Suspends until the POST completes and ignores the reply body. An IOException is rethrown as
     * ConnectionException with the same message and cause. followUser and unfollowUser let it
     * reach their callers, while requestWithBooleanCallback turns it into false.
     */
    private suspend fun <I> postWithoutResponse(
        session: SessionCookie,
        endpoint: String,
        data: I?,
        serializer: SerializationStrategy<I>?
    ) {
        try {
            val request = LichessApi.INSTANCE.buildHeaders(session)
            if (data != null) {
                // Sending data without a serializer throws IllegalArgumentException, which is not
                // turned into ConnectionException.
                require(serializer != null)
                request.jsonBody(json, serializer, data)
            }
            request.post(LichessApi.INSTANCE.baseUrl + endpoint)
        } catch (e: IOException) {
            Log2.info { "POST $endpoint failed: ${e.message}" }
            throw ConnectionException(e.message, e)
        }
    }

    /**
     * Posts to the Lichess API without reading a response.
     *
     * @param cookie Session used to build the request.
     * @param body Optional body, serialized as JSON with [strategy].
     * @param strategy Serializer for [body]; required when [body] is set.
     * @param client Instance of the Lichess API client.
     * @param path Path appended to the API's base URL.
     * @param onResult Called with whether the request succeeded.
     */
    private suspend fun postWithoutResponseCoroutine(
        cookie:SessionCookie,
        body:Any?,
        strategy: SerializationStrategy<Any>?,
        client: LichessApiClient,
        path:String,
        onResult:(Boolean)->Unit
    ) {

        val result = try {

            val request = LichessApi.INSTANCE.buildHeaders(cookie)

            if (body != null) {
                require(strategy != null)

                request.jsonBody(
                    client.json,
                    strategy,
                    body
                )
            }

            request.post(LichessApi.INSTANCE.baseUrl+path)

            true
        } catch (e: IOException) {
            Log2.info(
                PostFailureMessage(path, e)
            )

            false
        }

        onResult(result)
    }

    /**
     * POSTs with no body, so no serializer is needed. Network failures reach the suspending caller
     * as ConnectionException.
     */
    private suspend fun postEmpty(session: SessionCookie, endpoint: String) =
        postWithoutResponse<Any>(
            session = session,
            endpoint = endpoint,
            data = null,
            serializer = null
        )

    /**
     * Sends a POST request without expecting a response, and notifies the caller on completion.
     *
     * On success, [callback] is called with `true`; if the request failed due to a
     * connection error, it is called with `false`.
     *
     * @param session the authenticated session to use.
     * @param endpoint the API endpoint path.
     * @param data the request payload to serialize and send.
     * @param serializer the serialization strategy for [data].
     * @param callback a function invoked with the success state when the request finishes.
     */
    private fun <I> requestWithBooleanCallback(
        session: SessionCookie,
        endpoint: String,
        data: I?,
        serializer: SerializationStrategy<I>?,
        callback: (Boolean) -> Unit
    ) {
        // false is reported only for ConnectionException, which means an IOException during the
        // post. Any other exception ends the coroutine without calling callback.
        coroutineScope.launch {
            val success = try {
                postWithoutResponse(session, endpoint, data, serializer)
                true
            } catch (e: ConnectionException) {
                false
            }
            callback(success)
        }
    }

    /**
     * Sends a challenge to [destinationUser] with the given [settings] and passes the
     * created challenge to [callback].
     */
    private fun sendChallenge(
        session: SessionCookie,
        destinationUser: String,
        settings: GameSettings2,
        callback: (OutgoingChallengeInfo?) -> Unit
    ) {
        // Builds the /setup/friend form from settings and POSTs it to the named user. The decoded
        // reply reaches callback through ChallengeInfoCallback, and it is null on a network or
        // decode failure.
        val variant =
            if (settings.chess960) VARIANT_CHESS960
            else VARIANT_STANDARD

        // Always real time. days is still sent as "2" below, because every GameSetup field except
        // the trailing nullable ones must be given.
        val timeMode = TIME_MODE_REAL_TIME

        // formatSeconds throws for unsupported values such as 20. That happens before any
        // coroutine starts, so the exception reaches whoever called sendChallenge, here the lookup
        // callback in fetchUserForGame.
        val speed = formatSeconds(settings.timeSeconds)
        val increment = settings.incrementSeconds.toString()
        // A null side means no preference and is sent as "random".
        val color = when (settings.color) {
            Side.WHITE -> "white"
            Side.BLACK -> "black"
            null -> "random"
        }
        val mode =
            if (settings.rated) MODE_RATED
            else MODE_CASUAL

        // Positional arguments fill variant, timeMode, days, time, increment, color and mode in
        // that order. ratingRange, fen and level stay null and are not encoded.
        val setup = GameSetup(variant, timeMode, "2", speed, increment, color, mode)

        // destinationUser is URL-encoded as UTF-8, so names containing spaces or '&' cannot break
        // the query string.
        return requestWithCallback<GameSetup, RawOutgoingChallengeInfo>(
            session = session,
            endpoint = "/setup/friend?user=${URLEncoder.encode(destinationUser, "UTF-8")}",
            data = setup,
            serializer = GameSetup.serializer(),
            responseType = RawOutgoingChallengeInfo.serializer(),
            callback = ChallengeInfoCallback(callback, this, settings)
        )
    }

    internal fun buildChallengeInfo(
        info: RawOutgoingChallengeInfo?,
        colorInverted: Boolean,
    ): OutgoingChallengeInfo? {
        // A null reply, from a network or decode failure in requestWithCallback, returns null
        // before any field is read.
        val challengeStatus =
            if (info == null) {
                return null
            } else {
                when (info.challenge.status) {
                    "created" -> OutgoingChallengeInfo.ChallengeStatus.CREATED
                    "accepted" -> OutgoingChallengeInfo.ChallengeStatus.ACCEPTED
                    "declined" -> OutgoingChallengeInfo.ChallengeStatus.DECLINED
                    else -> OutgoingChallengeInfo.ChallengeStatus.OTHER
                }
            }
        return OutgoingChallengeInfo(
            id = info.challenge.id,
            status = challengeStatus,
            rated = colorInverted,
            url = info.challenge.destUser.id,
            destName = info.challenge.destUser.name,
            finished = info.challenge.destUser.online,
        )
    }

    /**
     * Returns null when the reply is null or when buildGame cannot parse a FEN. Otherwise it
     * combines the game summary, the result from buildGameState, and the two ids taken from url.
     */
    internal fun buildGameContext(rawGameInfo: RawGameInfo?): GameInfo? {
        if (rawGameInfo == null) {
            return null
        }

        val contructedGame = buildGame(rawGameInfo) ?: return null

        val finalGameState = buildGameState(rawGameInfo, contructedGame)

        // Keeps the text after the last "/": "a/b/c" gives "c", and a value without "/" is kept
        // whole. An empty string or a missing url gives null.
        val challengeId = rawGameInfo.url?.socket?.ifEmpty { null }?.substringAfterLast("/")
        val gameUrl = rawGameInfo.url?.round?.ifEmpty { null }?.substringAfterLast("/")

        return GameInfo(
            user = contructedGame,
            profile = finalGameState,
            challengeId = challengeId,
            url = gameUrl
        )
    }

    /**
     * buildGame must run first, because the parsed positions from game are passed to
     * parseGameStatus.
     */
    private fun buildGameState(
        g: RawGameInfo,
        game: GameSummary,
    ): GameResult? {
        // An accepted draw offer is only visible as a chat message from the server.
        val acceptedDraw = g.chats.any { chat -> (chat.user == "lichess") && (chat.text == "Draw offer accepted") }
        return LichessApi.INSTANCE.parseGameStatus(g.game.status.name, g.game.winner, game.positions, acceptedDraw)
    }

    /**
     * Converts one rating category into a history entry named s. rd is an Int and is widened to
     * the Float deviation.
     */
    private fun buildUserPerfs(
        s: String,
        mePerf: RawUserInfo.PerfsCollection.Perfs,
    ): ChessAccount.HistoryEntry =
        ChessAccount.HistoryEntry().apply {
            name = s
            rating = mePerf.rating
            deviation = mePerf.rd.toFloat()
            games = mePerf.games
        }

    /**
     * Used for display names: ("GM", "alice") gives "GM alice", and ("", "alice") gives "alice"
     * with no leading space.
     */
    private fun joinWithSpace(
        a: String,
        b: String,
    ) = if (a.isEmpty()) b else "$a $b"

    /**
     * Categories with zero games are left out, so perfsList contains only categories the user has
     * played, in the order buildUser calls this.
     */
    private fun addPerf(user: UserStats, title: String, perfs: RawUserInfo.PerfsCollection.Perfs) {
        if (perfs.games != 0) {
            user.perfsList.add(buildUserPerfs(title, perfs))
        }
    }

    private fun mapAutocomplete(result: RawAutocompleteResult): List<UserSearchResult> {
        return result.result.map {
            UserSearchResult(it.name, it.id)
        }
    }

    /**
     * A rating of 0 is treated as having no rating, so it gives null. 1500 gives "1500".
     */
    private fun formatRating(perfs: RawUserInfo.PerfsCollection.Perfs): String? {
        return if (perfs.rating != 0) perfs.rating.toString() else null
    }

    /**
     * Copies the name, title and a few ratings from the raw user. buildUser calls this first and
     * then fills the fields that only UserStats has.
     */
    private fun RawUserInfo.fillUserFields(user: UserProfile) {
        user.username = this.username
        user.title = this.title
        user.displayName = joinWithSpace(this.title, this.username)
        // titled is true whenever the title differs from LichessApi's anonymousName value.
        user.titled = this.title != LichessApi.INSTANCE.anonymousName

        user.secondsOnline = if (this.online) {
            ((System.currentTimeMillis() - this.createdAt) / 1000).toInt()
        } else {
            0
        }
        user.puzzleRating = formatRating(this.perfs.puzzle)
        user.atomicRating = formatRating(this.perfs.atomic)
        user.correspondenceRating = formatRating(this.perfs.correspondence)
    }

    /**
     * Declared on a nullable receiver so that fetchUserInfo can pass the decode result straight
     * through. A null receiver, from a failed request, gives null.
     */
    internal fun RawUserInfo?.buildUser(): UserStats? {
        val rawUser = this ?: return null

        val user = UserStats()
        rawUser.fillUserFields(user)
        // The id names the player in follow and challenge requests.
        user.id = rawUser.id

        user.bio = rawUser.profile.bio.ifEmpty { null }
        user.profileCountry = rawUser.profile.country.ifEmpty { null }
        user.country = rawUser.country

        user.verified = rawUser.verified

        // Built from the win, draw and loss counts. When total reports 0, for example a user with
        // no finished games, ratingChange stays null instead of an all-zero object.
        val ratingChange = RatingChange(rawUser.count.win, rawUser.count.draw, rawUser.count.loss)
        user.ratingChange = if (total(ratingChange) != 0) ratingChange else null

        // The order of these calls is the order the categories appear in perfsList. The bullet
        // category is shown under the label "Lightning".
        addPerf(user, "Standard", rawUser.perfs.classical)
        addPerf(user, "Rapid", rawUser.perfs.rapid)
        addPerf(user, "Blitz", rawUser.perfs.blitz)
        addPerf(user, "Lightning", rawUser.perfs.bullet)
        addPerf(user, "Ultra Bullet", rawUser.perfs.ultraBullet)
        addPerf(user, "Chess960", rawUser.perfs.chess960)
        addPerf(user, "King of the Hill", rawUser.perfs.kingOfTheHill)
        addPerf(user, "Crazyhouse", rawUser.perfs.crazyhouse)
        addPerf(user, "Three Check", rawUser.perfs.threeCheck)
        addPerf(user, "Antichess", rawUser.perfs.antichess)
        addPerf(user, "Correspondence", rawUser.perfs.correspondence)
        addPerf(user, "Horde", rawUser.perfs.horde)
        addPerf(user, "Puzzle", rawUser.perfs.puzzle)
        addPerf(user, "Atomic", rawUser.perfs.atomic)
        addPerf(user, "Racing Kings", rawUser.perfs.racingKings)

        return user
    }

    /**
     * Builds the game summary from the raw reply: picks the game type from variant and clock,
     * assigns player data by colour, and parses every position. It returns null if any FEN fails
     * to parse.
     */
    private fun buildGame(rawGameInfo: RawGameInfo): GameSummary? {
        val game = GameSummary()

        val startTime = rawGameInfo.clock.initial
        game.gameType = when (rawGameInfo.game.variant.key) {
            LichessApi.INSTANCE.standardVariant -> {
                when {
                    // Untimed only when both initial time and increment are 0. With initial 0 and
                    // increment 2, the next branch makes it LIGHTNING. 120 gives LIGHTNING, 300
                    // gives BLITZ, and 900 gives STANDARD, because 900 is not below 15 * 60.
                    rawGameInfo.clock.initial == 0 && rawGameInfo.clock.increment == 0 -> GameType.UNTIMED
                    startTime < 180 -> GameType.LIGHTNING
                    startTime < 15 * 60 -> GameType.BLITZ
                    else -> GameType.STANDARD
                }
            }

            LichessApi.INSTANCE.chess960Variant -> GameType.CHESS960

            else -> {
                game.customVariantName = rawGameInfo.game.variant.name
                GameType.OTHER
            }
        }

        // Any colour other than "white", including the empty default, places the local player on
        // black.
        val playerColor = rawGameInfo.player.color == "white"
        val allyName = rawGameInfo.player.user.username.ifEmpty { null } ?: getStringById(
            R.string.anonymous_user
        )

        // A rating of 0 falls back to the default player's rating from getHumanPlayerManager, or
        // to an empty string when there is no default player.
        val allyElo = if (rawGameInfo.player.rating == 0) {
            getHumanPlayerManager(this).defaultPlayer?.rating?.toString() ?: ""
        } else {
            rawGameInfo.player.rating.toString()
        }
        // An empty username marks a guest as HUMAN, and any other username marks REGISTERED_HUMAN.
        val allyKind =
            if (rawGameInfo.player.user.username.isEmpty()) PlayerKind.HUMAN else PlayerKind.REGISTERED_HUMAN
        val allyCountryName =
            rawGameInfo.player.user.profile.country.ifEmpty { null } ?: getHumanPlayerManager(this).defaultPlayer?.country
        // A display name is set only for guests: the default player's name, or the text "Human"
        // when there is none.
        val allyDisplayName = if (allyKind == PlayerKind.HUMAN) {
            getHumanPlayerManager(this).defaultPlayer?.name ?: unchanged("Human")
        } else {
            null
        }

        val enemyName = rawGameInfo.opponent.user.username.ifEmpty { null } ?: getStringById(
            R.string.anonymous_user
        )
        // Unlike the local player's rating, an opponent rating of 0 has no fallback and becomes an
        // empty string.
        val enemyElo = if (rawGameInfo.opponent.rating == 0) {
            ""
        } else {
            rawGameInfo.opponent.rating.toString()
        }
        val enemyKind =
            if (rawGameInfo.opponent.user.username.isEmpty()) PlayerKind.HUMAN else PlayerKind.REGISTERED_HUMAN
        val enemyCountry = rawGameInfo.opponent.user.profile.country.ifEmpty { null }

        // Only the local player's side gets the display name, FIDE id and uuid from the default
        // player. The opponent's side leaves those fields untouched.
        if (playerColor) {
            game.whiteName = allyName
            game.whiteDisplayName = allyDisplayName
            game.whiteRating = allyElo
            game.whitePlayerType = allyKind
            game.whiteCountry = allyCountryName
            game.whiteFideId = getHumanPlayerManager(this).defaultPlayer?.fideId
            game.whiteId = getHumanPlayerManager(this).defaultPlayer?.uuid?.toString()

            game.blackName = enemyName
            game.blackRating = enemyElo
            game.blackPlayerType = enemyKind
            game.blackCountry = enemyCountry
        } else {
            game.whiteName = enemyName
            game.whiteRating = enemyElo
            game.whitePlayerType = enemyKind
            game.whiteCountry = enemyCountry

            game.blackName = allyName
            game.blackDisplayName = allyDisplayName
            game.blackRating = allyElo
            game.blackPlayerType = allyKind
            game.blackCountry = allyCountryName
            game.blackFideId = getHumanPlayerManager(this).defaultPlayer?.fideId
            game.blackId = getHumanPlayerManager(this).defaultPlayer?.uuid?.toString()
        }

        game.rated = rawGameInfo.game.rated

        game.initial = startTime
        game.incrementSeconds = rawGameInfo.clock.increment
        game.playingWhite = playerColor
        game.gameId = rawGameInfo.game.id

        game.spectator = rawGameInfo.player.spectator

        // Every position starts with the initial clock; only the last one gets the current times.
        val whiteTime = rawGameInfo.clock.initial * 1000
        val blackTime = rawGameInfo.clock.initial * 1000

        // With no steps, the single position comes from game.fen. An unparseable FEN makes
        // buildGame return null.
        if (rawGameInfo.steps.isEmpty()) {
            val initialPos = FenParser.INSTANCE.parse(rawGameInfo.game.fen, false) ?: return null
            game.positions.add(initialPos)
        } else {
            // map is inline, so this return null leaves buildGame itself. A single bad step
            // discards the whole game, and positions already parsed are dropped.
            game.positions.addAll(rawGameInfo.steps.map { step ->
                val fen = FenParser.INSTANCE.parse(step.fen, false)
                if (fen == null) {
                    Log2.info { "invalid FEN in step $step" }
                    return null
                }
                fen
            })
        }

        // Truncated to whole milliseconds, so 61.5 seconds becomes 61500.
        val finalWhiteTime = (rawGameInfo.clock.white * 1000).toInt()
        val finalBlackTime = (rawGameInfo.clock.black * 1000).toInt()

        // For Chess960, the positions are replaced by the list Position.copyAll returns before any
        // clocks are set.
        if (game.gameType == GameType.CHESS960) {
            game.positions = ArrayList(Position.copyAll(game.positions))
        }

        // Every position first gets the starting clock for both sides: initial 180 gives 180000 ms
        // each.
        game.positions = ArrayList(game.positions.map {
            it.withClocks(whiteTime, blackTime)
        })

        // The list is never empty here, because either the FEN position or at least one step was
        // added. With a single position, that one position gets the current times.
        game.positions[game.positions.lastIndex] =
            game.positions.last().withClocks(finalWhiteTime, finalBlackTime)

        game.whiteTime = finalWhiteTime
        game.blackTime = finalBlackTime

        return game
    }

    /**
     * GETs baseUrl plus path with an optional session and decodes the whole body with strategy.
     * The decoded value, or null after an IOException, goes to callback.
     */
    private fun <T> fetchAndDecode(
        l: SessionCookie?,
        path: String,
        strategy: DeserializationStrategy<T>,
        callback: (T?) -> Unit,
    ) {
        // Only IOException is caught here, and in that case the callback is invoked with null.
        coroutineScope.launch {
            try {
                val response = LichessApi.INSTANCE.buildHeaders(l).get(LichessApi.INSTANCE.baseUrl + path)
                callback(json.decodeFromString(strategy, response.body))
            } catch (e: IOException) {
                Log2.info { "request to $path failed: $e" }
                callback(null)
            }
        }
    }

    /**
     * friend=0 and object=1 are fixed query values, and prefix is URL-encoded.
     * AutocompleteCallback turns a failed request into an empty list, so callback never receives
     * null.
     */
    fun searchPlayers(
        l: SessionCookie?,
        prefix: String,
        callback: (List<UserSearchResult>) -> Unit,
    ) {
        fetchAndDecode(
            l,
            "/player/autocomplete?term=" +
                URLEncoder.encode(prefix, "UTF-8") +
                "&friend=" +
                0 +
                "&object=1",
            serializer<RawAutocompleteResult>(),
            AutocompleteCallback(callback, this),
        )
    }

    /**
     * POSTs a seek form to /setup/hook/{gameId}. SeekCallback turns a failed request into a
     * SeekResult that carries an error text.
     */
    fun postSeek(
        l: SessionCookie?,
        gameId: String,
        o: ChessAccount.SeekParams,
        callback: (SeekResult) -> Unit,
    ) {
        // 0 and Int.MAX_VALUE mean no bound and become 800 and 2900. With both defaults the range
        // is "800-2900", and with min 1200 and no max it is "1200-2900".
        val minRating = if (o.minRating == 0) 800 else o.minRating
        val maxRating = if (o.maxRating == Int.MAX_VALUE) 2900 else o.maxRating
        // mode is "1" when rated and "0" otherwise, variant is always "1", and timeMode is "1"
        // only when matchToPlayer is set. formatSeconds can throw here, before any request is
        // sent.
        val gameSetup =
            GameSetup(
                mode = if (o.rated) RATED_FLAG_ON else ACCOUNT_PATH,
                variant = PLAYERS_PATH,
                days = "2",
                time = formatSeconds(o.baseSeconds),
                increment = o.increment.toString(),
                color =
                    when (o.side) {
                        null -> "random"
                        Side.WHITE -> "white"
                        Side.BLACK -> "black"
                    },
                timeMode = if (o.matchToPlayer) ONE_VALUE else GAMES_PATH,
                ratingRange = minRating.toString() + "-" + maxRating.toString(),
            )
        // gameId is put into the path without URL-encoding.
        requestWithCallback(
            l,
            "/setup/hook/$gameId",
            gameSetup,
            GameSetup.serializer(),
            SeekResponse.serializer(),
            SeekCallback(callback, this),
        )
    }

    /**
     * Two steps: it first looks up opponentName through fetchUserInfo, then sends the challenge to
     * the id that lookup returns. callback receives null if the lookup yields no user.
     */
    fun fetchUserForGame(
        l: SessionCookie,
        o: GameSettings2,
        callback: (OutgoingChallengeInfo?) -> Unit,
    ) {
        val me = o.opponentName
        fetchUserInfo(l, me) { userInfo: UserStats? ->
            if (userInfo !== null) {
                // When the lookup itself fails on the network, userInfo is null and the else
                // branch runs.
                sendChallenge(l, userInfo.id, o, callback)
            } else {
                Log2.info(UserIdErrorMessage(o))
                callback(null)
            }
        }
    }

    /**
     * Suspends until the POST completes. A network failure surfaces as ConnectionException, and id
     * is put into the path without encoding.
     */
    @Throws(ConnectionException::class)
    suspend fun unfollowUser(
        l: SessionCookie,
        id: String,
    ) {
        postEmpty(l, "/rel/unfollow/$id")
    }

    /**
     * GETs /api/user/{id}. buildUser converts the result, and a failed request reaches callback as
     * null.
     */
    fun fetchUserInfo(
        l: SessionCookie?,
        id: String,
        callback: (UserStats?) -> Unit,
    ) {
        fetchAndDecode(
            l,
            "/api/user/$id",
            serializer<RawUserInfo>(),
            { info -> callback(info.buildUser()) },
        )
    }

    /**
     * POSTs the credentials as JSON without a session cookie. callback receives null on an
     * IOException or when the reply lacks exactly one session cookie.
     */
    fun login(
        username: String,
        password: String,
        callback: (LobbyConnectResult?) -> Unit,
    ) {
        coroutineScope.launch {
            var c: LobbyConnectResult? = null
            try {
                val response =
                    LichessApi
                        .INSTANCE.buildHeaders(null)
                        .jsonBody(json, LoginPostData.serializer(), LoginPostData(username, password))
                        .post(LichessApi.INSTANCE.baseUrl + "/login")
                // A login reply that cannot be parsed only clears account, through
                // parseLoginResponse. Cookie problems make the whole result null.
                c = parseLoginCookies(response)
            } catch (e: IOException) {
                Log2.info { "login failed: $e" }
            }
            callback(c)
        }
    }

    /**
     * POSTs with no body. callback receives true on success and false on a network failure.
     */
    fun declineChallenge(
        l: SessionCookie,
        challengeId: String,
        callback: (Boolean) -> Unit,
    ) {
        requestWithBooleanCallback<Any>(l, "/challenge/$challengeId/decline", null, null, callback)
    }

    /**
     * Suspends until the POST completes. A network failure surfaces as ConnectionException.
     */
    @Throws(ConnectionException::class)
    suspend fun followUser(
        l: SessionCookie,
        id: String,
    ) {
        postEmpty(l, "/rel/follow/$id")
    }

    /** Blocks (or unblocks) the player, as followUser follows; a guest (no session) blocks on this side only. */
    fun blockUser(l: SessionCookie?, id: String, block: Boolean) {
        // The result callback is empty, so the caller is never told whether the block or unblock
        // request succeeded.
        if (l != null) requestWithBooleanCallback<Any>(l, (if (block) "/rel/block/" else "/rel/unblock/") + id, null, null) {}
    }

    /**
     * GETs "/" plus challengeId and converts the reply with buildGameContext. callback receives
     * null on a network failure or an unparseable game.
     */
    fun fetchGame(
        l: SessionCookie?,
        challengeId: String,
        callback: (GameInfo?) -> Unit,
    ) {
        fetchAndDecode(
            l,
            "/$challengeId",
            serializer<RawGameInfo>(),
            { info -> callback(buildGameContext(info)) },
        )
    }

    /**
     * Fetches the challenge at challengeUrl and reports it through onChallenge. Only once the
     * challenge is accepted does it fetch the game from the same URL for onGame.
     */
    fun watchGame(
        l: SessionCookie,
        challengeUrl: String,
        inverted: Boolean,
        onGame: (GameInfo?) -> Unit,
        onChallenge: (OutgoingChallengeInfo?) -> Unit,
        onFailure: () -> Unit,
    ) {
        coroutineScope.launch {
            val info =
                try {
                    val response = LichessApi.INSTANCE.buildHeaders(l).get(LichessApi.INSTANCE.baseUrl + "/" + challengeUrl)
                    json.decodeFromString(RawOutgoingChallengeInfo.serializer(), response.body)
                } catch (e: IOException) {
                    // onFailure runs only for an IOException on the first request, and then
                    // neither onChallenge nor onGame is called.
                    onFailure()
                    return@launch
                }
            val challenge = buildChallengeInfo(info, inverted)
            onChallenge(challenge)
            // The game is fetched only once the challenge is accepted. Because fetchGame goes
            // through fetchAndDecode, onGame is called with null if that second request fails.
            if (challenge?.status == OutgoingChallengeInfo.ChallengeStatus.ACCEPTED) {
                fetchGame(l, challengeUrl, onGame)
            }
        }
    }

    /**
     * The accept POST replies with the game itself, which is decoded as RawGameInfo and converted.
     * A failed request, or a game buildGame rejects, gives null.
     */
    fun acceptChallenge(
        l: SessionCookie,
        challengeId: String,
        callback: (GameInfo?) -> Unit,
    ) {
        requestWithCallback<Any, RawGameInfo>(
            l,
            "/challenge/$challengeId/accept",
            null,
            null,
            RawGameInfo.serializer(),
            { info -> callback(buildGameContext(info)) },
        )
    }

    /**
     * Message for a failed post request.
     *
     * @param url URL that the request was directed to.
     */
    private class PostFailureMessage(
        private val url: String,
        private val error: IOException
    ) : () -> String {
        override fun invoke(): String =
            "cannot post to Lichess API at $url: $error"
    }

    /**
     * Callback for an API autocomplete request.
     *
     * @param callback Called with the autocomplete results.
     * @param client Instance of the Lichess API client.
     */
    private class AutocompleteCallback(
        private val callback: (List<UserSearchResult>)->Unit,
        private val client: LichessApiClient
    ) : (RawAutocompleteResult?)->Unit {
        /**
         * A null response, from a failed request, becomes an empty list, so callers never see
         * null.
         */
        override fun invoke(p1: RawAutocompleteResult?) =
            onAutocompleteResult(p1)

        /**
         * Handles the [Lichess API][LichessApiClient]'s requested autocomplete
         * information.
         *
         * @param response Raw result received from the API, or null.
         */
        fun onAutocompleteResult(response: RawAutocompleteResult?) =
            callback(
                response?.let { response ->
                    client.mapAutocomplete(response)
                } ?: emptyList()
            )
    }

    /**
     * Callback for a seek request.
     *
     * @param callback Called with the seek result.
     * @param client Instance of the Lichess API client.
     */
    private class SeekCallback(
        private val callback: (SeekResult)->Unit,
        private val client: LichessApiClient
    ) : (SeekResponse?)->Unit {
        /**
         * A null response becomes SeekResult(null, "Server error."), so callers handle network and
         * decode failures the same way as a server error.
         */
        override fun invoke(p1: SeekResponse?) = onSeekResponse(p1)

        /**
         * Handles a response from the Lichess API's seek endpoint.
         *
         * @param response Response received from the API, or null.
         */
        fun onSeekResponse(response: SeekResponse?) =
            callback(
                response?.let { client.parseSeekResponse(response) } ?:
                SeekResult(
                    null,
                    TextUtils2.unchanged("Server error.")
                )
            )
    }

    /**
     * Message for a user whose ID cannot be resolved.
     *
     * @param settings Settings for the challenge.
     */
    private class UserIdErrorMessage(
        private val settings:ChessAccount.GameSettings2
    ) : () -> String {
        /**
         * Passed to Log2.info as a function, so the message is built only when the logger invokes
         * it.
         */
        override fun invoke() =
            "cannot resolve user ID of " + "${settings.opponentName}"
    }

    /**
     * Callback for a challenge-sending request.
     *
     * @param callback Called with data about the outgoing challenge.
     * @param client Instance of the API client.
     * @param settings Settings that the challenge was issued with.
     */
    private class ChallengeInfoCallback(
        private val callback: (OutgoingChallengeInfo?)->Unit,
        private val client: LichessApiClient,
        private val settings: ChessAccount.GameSettings2
    ) : (RawOutgoingChallengeInfo?)->Unit {
        /**
         * Converts through buildChallengeInfo. A null response, from a failed request, reaches
         * callback as null.
         */
        override fun invoke(p1: RawOutgoingChallengeInfo?) =
            onChallengeInfo(p1)

        /**
         * Handles a [RawOutgoingChallengeInfo] returned by the
         * Lichess API.
         *
         * @param response Raw object returned by the API.
         */
        fun onChallengeInfo(response: RawOutgoingChallengeInfo?) =
            callback(
                client.buildChallengeInfo(
                    response,
                    settings.rated
                )
            )
    }

    /**
     * Called while the object is being constructed, from the coroutineScope initializer. It
     * returns the scope cancelJobOnClosed gives back, which all request coroutines then use.
     */
    fun bindScope(scope: CoroutineScope): CoroutineScope = httpClient.cancelJobOnClosed(scope)

    override fun getAppContext(): BaseComponent = baseComponent

    /**
     * Closing httpClient is the only shutdown step. Subscribers registered through getOnClosed
     * listen on that same scope.
     */
    override fun close() {
        httpClient.close()
    }

    override fun getOnClosed(): Subscribable<kotlin.Unit> = httpClient.onClosed
}

package com.dorsatec.acidapechess

import com.pelnoria.apeapp.core.BaseComponent
import com.pelnoria.apeapp.core.events.Subscribable
import com.pelnoria.apeapp.core.http.HttpHeaders
import com.pelnoria.apeapp.core.http.HttpResponse
import com.pelnoria.apeapp.core.logging.Log2
import com.pelnoria.apeapp.core.observable2.Disposable2
import com.pelnoria.apeapp.core.observable2.DisposableScope
import com.dorsatec.acidapechess.net.socket.LichessApiError
import com.dorsatec.acidapechess.net.socket.PlayerSearchResult
import app.chess.board.GameResult
import app.chess.board.Side
import app.ui.widget.AppScoped
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import java.io.IOException
import java.net.HttpCookie
import java.net.URLEncoder

class LichessApiClient : AppScoped, Disposable2 {
    private val app: BaseComponent
    private val httpClient: DisposableScope
    private val coroutineScope: CoroutineScope
    private val json: Json

    companion object {
        private val ACCOUNT_PATH: String
        private val RATED_FLAG_ON: String
        private val GAMES_PATH: String
        private val ONE_VALUE: String
        private val PLAYERS_PATH: String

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
                // Integer division drops the remainder, so 90 seconds gives "1" and 150 gives "2".
                // Values from 1 to 59 other than 15, 30 and 45 fall through to the exception.
                minutes.toString()
            } else {
                // Invalid value - throw exception
                throw IllegalArgumentException("invalid seconds " + seconds)
            }
    }

    private fun buildChallengeInfo(
        info: RawOutgoingChallengeInfo?,
        colorInverted: Boolean,
    ): OutgoingChallengeInfo? {
        // A null input returns null directly from inside the if expression, so the code below only
        // ever sees a non-null info.
        val challengeStatus =
            if (info == null) {
                return null
            } else {
                // Any status string other than these three maps to OTHER instead of failing.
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

    private fun buildUserPerfs(
        s: String,
        mePerf: RawUserInfo.PerfsCollection.Perfs,
    ): ChessAccount.HistoryEntry =
        ChessAccount.HistoryEntry().apply {
            name = s
            rating = mePerf.rating
            deviation = mePerf.rd
            games = mePerf.games
        }

    /**
     * An empty first part yields just b with no leading space, for example ("", "x") gives "x" and
     * ("a", "x") gives "a x".
     */
    private fun joinWithSpace(
        a: String,
        b: String,
    ) = if (a.isEmpty()) b else "$a $b"

    // The header of the response includes the session cookie.
    private fun parseLoginCookies(c: HttpResponse): LobbyConnectResult? {
        val cookies = c.headers[HttpHeaders.Companion.setCookie]
        val cookie =
            if (cookies != null) {
                // If several Set-Cookie headers arrive, the login fails rather than picking one of
                // them.
                if (cookies.size != 1) {
                    Log2.P { "expected a single Set-Cookie header" }
                    return null
                }
                cookies.first()
            } else {
                return null
            }
        val sessionCookies =
            try {
                // HttpCookie.parse throws IllegalArgumentException on a malformed header, and one
                // header can yield several cookies.
                HttpCookie.parse(cookie)
            } catch (ex: IllegalArgumentException) {
                Log2.P { "could not parse the session cookie" }
                return null
            }
        // Exactly one session cookie is accepted; zero or more than one yields null.
        return if (sessionCookies.size == 1) {
            LobbyConnectResult(SessionCookie(sessionCookies.first()), parseLoginResponse(c.body))
        } else {
            Log2.P { "expected a single session cookie, got ${sessionCookies.size}" }
            return null
        }
    }

    private fun buildGameState(
        g: RawGameInfo,
        game: ChessAccount.GameSummary,
    ): GameResult {
        // An accepted draw offer is only visible as a chat message from the server.
        val acceptedDraw = g.chats.any { chat -> (chat.user == "lichess") && (chat.text == "Draw offer accepted") }
        return LichessApi.parseGameStatus(g.game.status.name, g.game.winner, game.playerSide, acceptedDraw)
    }

    private fun <T> fetchAndDecode(
        l: SessionCookie,
        path: String,
        strategy: DeserializationStrategy<T>,
        callback: (T) -> Unit,
    ) {
        // Only IOException is caught here, and in that case the callback is never invoked, so
        // callers get no result at all on a network failure.
        coroutineScope.launch {
            try {
                val response = LichessApi.buildHeaders(l).get(LichessApi.baseUrl + path)
                callback(json.decodeFromString(strategy, response.body))
            } catch (e: IOException) {
                Log2.P { "request to $path failed: $e" }
            }
        }
    }

    fun searchPlayers(
        l: SessionCookie,
        prefix: String,
        callback: (List<PlayerSearchResult>) -> Unit,
    ) {
        fetchAndDecode(
            l,
            "/player/autocomplete?term=" +
                URLEncoder.encode(prefix, "UTF-8") +
                "&friend=" +
                0 +
                "&object=1",
            serializer<RawAutocompleteResult>(),
            { result -> callback(mapAutocomplete(result)) },
        )
    }

    public class LobbyConnectResult(
        public val session: SessionCookie,
        public val account: ChessAccount.Challenge,
    )

    fun postSeek(
        l: SessionCookie,
        gameId: String,
        o: ChessAccount.SeekParams,
        callback: (SeekResult) -> Unit,
    ) {
        /**
         * A minimum of 0 means no lower bound was chosen and is sent as 800. A maximum of
         * Int.MAX_VALUE means no upper bound and is sent as 2900, so an unbounded seek goes out as
         * "800-2900".
         */
        val minRating = if (o.minRating == 0) 800 else o.minRating
        val maxRating = if (o.maxRating == Int.MAX_VALUE) 2900 else o.maxRating
        val gameSetup =
            GameSetup(
                rated = if (o.rated) RATED_FLAG_ON else ACCOUNT_PATH,
                variant = PLAYERS_PATH,
                days = "2",
                clock_time = formatSeconds(o.timeSeconds),
                clock_increment = o.increment.toString(),
                color =
                    when (o.color) {
                        // A missing colour preference is sent as "random".
                        null -> "random"
                        Side.WHITE -> "white"
                        Side.BLACK -> "black"
                    },
                match_to_player = if (o.matchToPlayer) ONE_VALUE else GAMES_PATH,
                rating_range = minRating.toString() + "-" + maxRating.toString(),
            )
        requestWithCallback(
            l,
            "/setup/hook/$gameId",
            gameSetup,
            GameSetup.serializer(),
            SeekResponse.serializer(),
            { response -> callback(parseSeekResponse(response)) },
        )
    }

    fun fetchUserForGame(
        l: SessionCookie,
        o: ChessAccount.GameSettings2,
        callback: (OutgoingChallengeInfo?) -> Unit,
    ) {
        val me = o.username
        fetchUserInfo(l, me) { userInfo: ChessAccount.UserStats? ->
            if (userInfo !== null) {
                // When the lookup itself fails on the network, this callback never runs, so
                // neither branch is reached.
                sendChallengeFor(l, userInfo.id, o, callback)
            } else {
                Log2.P { "no user info for ${o.username}" }
                callback(null)
            }
        }
    }

    @Throws(LichessApiError::class)
    suspend fun unfollowUser(
        l: SessionCookie,
        id: String,
    ) {
        postEmpty(l, "/rel/unfollow/$id")
    }

    fun fetchUserInfo(
        l: SessionCookie,
        id: String,
        callback: (ChessAccount.UserStats?) -> Unit,
    ) {
        fetchAndDecode(
            l,
            "/api/user/$id",
            serializer<RawUserInfo>(),
            { info -> callback(buildUser(info)) },
        )
    }

    fun login(
        username: String,
        password: String,
        callback: (LobbyConnectResult?) -> Unit,
    ) {
        coroutineScope.launch {
            // The callback always runs exactly once, with null when the request failed or the
            // cookie checks rejected the response.
            var c: LobbyConnectResult? = null
            try {
                val response =
                    LichessApi
                        .buildHeaders(null)
                        .jsonBody(json, LoginPostData.serializer(), LoginPostData(username, password))
                        .post(LichessApi.baseUrl + "/login")
                c = parseLoginCookies(response)
            } catch (e: IOException) {
                Log2.P { "login failed: $e" }
            }
            callback(c)
        }
    }

    fun declineChallenge(
        l: SessionCookie,
        challengeId: String,
        callback: (Boolean) -> Unit,
    ) {
        requestWithBooleanCallback(l, "/challenge/$challengeId/decline", null, null, callback)
    }

    @Throws(LichessApiError::class)
    suspend fun followUser(
        l: SessionCookie,
        id: String,
    ) {
        postEmpty(l, "/rel/follow/$id")
    }

    fun fetchGame(
        l: SessionCookie,
        challengeId: String,
        callback: (GameInfo) -> Unit,
    ) {
        fetchAndDecode(
            l,
            "/$challengeId",
            serializer<RawGameInfo>(),
            { info -> callback(buildGameContext(info)) },
        )
    }

    fun watchGame(
        l: SessionCookie,
        challengeUrl: String,
        inverted: Boolean,
        onGame: (GameInfo) -> Unit,
        onChallenge: (OutgoingChallengeInfo?) -> Unit,
        onFailure: () -> Unit,
    ) {
        // On a network error only onFailure runs and onChallenge is skipped. Otherwise onChallenge
        // always runs first.
        coroutineScope.launch {
            val info =
                try {
                    val response = LichessApi.buildHeaders(l).get(LichessApi.baseUrl + "/" + challengeUrl)
                    json.decodeFromString(RawOutgoingChallengeInfo.serializer(), response.body)
                } catch (e: IOException) {
                    onFailure()
                    return@launch
                }
            val challenge = buildChallengeInfo(info, inverted)
            onChallenge(challenge)
            // The game is fetched only once the challenge is accepted. Because fetchGame goes
            // through fetchAndDecode, onGame may never be called if that second request fails.
            if (challenge?.status == OutgoingChallengeInfo.ChallengeStatus.ACCEPTED) {
                fetchGame(l, challengeUrl, onGame)
            }
        }
    }

    fun acceptChallenge(
        l: SessionCookie,
        challengeId: String,
        callback: (GameInfo) -> Unit,
    ) {
        requestWithCallback(
            l,
            "/challenge/$challengeId/accept",
            null,
            null,
            RawGameInfo.serializer(),
            { info -> callback(buildGameContext(info)) },
        )
    }

    public class GameInfo(
        user: ChessAccount.GameSummary,
        public val profile: GameResult,
        public val challengeId: String,
        public val url: String,
    ) {
        public val user: ChessAccount.GameSummary = user
    }

    public class SeekResult(
        public val primaryUrl: String,
        public val gameId: String,
    )

    public class OutgoingChallengeInfo(
        public val id: String,
        public val status: ChallengeStatus,
        val rated: Boolean,
        public val url: String,
        public val destName: String,
        val finished: Boolean,
    ) {
        public enum class ChallengeStatus {
            CREATED,
            ACCEPTED,
            DECLINED,
            OTHER,
        }
    }

    /**
     * Constructor properties are serialized even though they are private, so the JSON keys are
     * "username" and "password".
     */
    @Serializable
    private class LoginPostData(
        private val username: String,
        private val password: String,
    )

    /**
     * Scope binding, closing and the closed event all go through httpClient, so closing this
     * client affects every scope bound here.
     */
    fun bindScope(scope: CoroutineScope): CoroutineScope = httpClient.bind(scope)

    override fun getAppContext(): BaseComponent = app

    override fun close() {
        httpClient.close()
    }

    override val onClosed: Subscribable<kotlin.Unit>
        get() = httpClient.onClosed
}

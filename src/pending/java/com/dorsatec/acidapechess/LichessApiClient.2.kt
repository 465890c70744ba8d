package com.dorsatec.acidapechess

import app.chess.board.FenParser
import app.chess.board.GameResult
import app.chess.board.Position
import app.chess.board.Side
import app.protocol.model.RatingChange
import app.protocol.model.total
import app.ui.widget.AppScoped
import com.pelnoria.apeapp.core.BaseComponent
import com.pelnoria.apeapp.core.coroutines.newScope
import com.pelnoria.apeapp.core.logging.Log2
import com.pelnoria.apeapp.core.observable2.DisposableScope
import com.pelnoria.apeapp.core.observable2.DisposableScopeFactory
import com.pelnoria.apeapp.core.unchanged
import com.dorsatec.acidapechess.core.getHumanPlayerManager
import com.dorsatec.acidapechess.core.getStringById
import com.dorsatec.acidapechess.net.socket.ConnectionException
import com.dorsatec.acidapechess.net.socket.PlayerSearchResult
import kotlinx.coroutines.launch
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationException
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import com.dorsatec.acidapechess.Challenge
import model.GameRecord.GameType
import com.dorsatec.acidapechess.GameSettings2
import com.dorsatec.acidapechess.GameSummary
import com.dorsatec.acidapechess.UserProfile
import com.dorsatec.acidapechess.UserStats
import java.io.IOException
import java.net.URLEncoder

class LichessApiClient(private val baseComponent: BaseComponent) : AppScoped, DisposableScope {

    class LobbyConnectResult(val session: SessionCookie, val account: Challenge?)

    class SeekResult(val primaryUrl: String?, val gameId: String?)

    class GameInfo(
        val user: GameSummary, val profile: GameResult, val challengeId: String?, val url: String?
    )

    class OutgoingChallengeInfo(
        val id: String,
        val status: Status,
        val rated: Boolean,
        val url: String,
        val destUser: String,
        val finished: Boolean
    ) {
        enum class Status {
            CREATED,
            ACCEPTED,
            DECLINED,
            OTHER
        }
    }

    companion object {
        private val VARIANT_STANDARD = "1"
        private val VARIANT_CHESS960 = "2"
        private val MODE_CASUAL = "0"
        private val MODE_RATED = "1"
        private val TIME_MODE_REAL_TIME = "1"

        /** Formats a clock time in seconds as the minutes value sent with a game setup. */
        fun formatSeconds(seconds: Int): String {
            // Only 0, 15, 30 and 45 seconds give fractional minutes. At 60 or more the value is
            // whole minutes, rounded down, so 90 gives "1" and 180 gives "3". Any other value
            // under 60 throws.
            return when (seconds) {
                0 -> "0"
                15 -> "0.25"
                30 -> "0.5"
                45 -> "0.75"
                else -> {
                    if (seconds >= 60) {
                        (seconds / 60).toString()
                    } else {
                        throw IllegalArgumentException("invalid seconds $seconds")
                    }
                }
            }
        }
    }

    private val httpClient = DisposableScopeFactory.create()
    private val coroutineScope = withScope(newScope(app))
    private val json = Json { ignoreUnknownKeys = true }

    private fun parseLoginResponse(responseString: String): Challenge? {
        val body = try {
            json.decodeFromString<LoginResponse>(responseString)
        } catch (e: SerializationException) {
            Log2.report { "failed to parse login response: ${e.message}" }
            return null
        }

        // Only the first entry of nowPlaying is considered. An empty list, a parse failure, or a
        // correspondence game all give null.
        val ongoingInfo = body.nowPlaying.firstOrNull() ?: return null
        // Correspondence games give no challenge.
        if (ongoingInfo.speed == "correspondence") {
            return null
        }

        return Challenge(ongoingInfo.fullId, ongoingInfo.gameId, ongoingInfo.opponent.username)
    }

    private fun <I, O : Any> requestWithCallback(
        session: SessionCookie,
        endpoint: String,
        data: I,
        serializer: SerializationStrategy<I>,
        responseType: DeserializationStrategy<O>,
        callback: (O?) -> Unit
    ) {
        coroutineScope.launch {
            val response = try {
                // Only IOException is turned into a null response for the callback.
                val request = LichessApi.newRequest(session)
                request.jsonBody(json, serializer, data)
                json.decodeFromString(responseType, request.post(LichessApi.baseUrl + endpoint))
            } catch (e: IOException) {
                null
            }
            callback(response)
        }
    }

    private fun parseSeekResponse(response: SeekResponse): SeekResult {
        return SeekResult(response.hook.id.ifEmpty { null }, response.error.ifEmpty { null })
    }

    private suspend fun <I> postWithoutResponse(
        session: SessionCookie,
        endpoint: String,
        data: I?,
        serializer: SerializationStrategy<I>?
    ) {
        try {
            val request = LichessApi.newRequest(session)
            // A serializer is required whenever data is present. A failed require throws
            // IllegalArgumentException, which the IOException handler below does not convert.
            if (data != null) {
                require(serializer != null)
                request.jsonBody(json, serializer, data)
            }
            request.post(LichessApi.baseUrl + endpoint)
        } catch (e: IOException) {
            Log2.report { "POST $endpoint failed: ${e.message}" }
            // Callers see ConnectionException rather than IOException. requestWithBooleanCallback
            // relies on this to report false.
            throw ConnectionException(e.message, e)
        }
    }

    /**
     * The explicit <Any> is needed because both data and serializer are null, which leaves nothing
     * to infer the type from.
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
        data: I,
        serializer: SerializationStrategy<I>,
        callback: (Boolean) -> Unit
    ) {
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
        val variant =
            if (settings.chess960) VARIANT_CHESS960
            else VARIANT_STANDARD

        val timeMode = TIME_MODE_REAL_TIME

        val speed = formatSeconds(settings.time)
        val increment = settings.increment.toString()
        val color = when (settings.color) {
            Side.WHITE -> "white"
            Side.BLACK -> "black"
            null -> "random"
        }
        val mode =
            if (settings.rated) MODE_RATED
            else MODE_CASUAL

        val setup = GameSetup(variant, timeMode, "2", speed, increment, color, mode)

        return requestWithCallback<GameSetup, RawOutgoingChallengeInfo>(
            session = session,
            endpoint = "/setup/friend?user=${URLEncoder.encode(destinationUser, "UTF-8")}",
            data = setup,
            serializer = GameSetup.serializer(),
            responseType = RawOutgoingChallengeInfo.serializer(),
            callback = { rawChallenge ->
                callback(rawChallenge?.let { challenge ->
                    val status = OutgoingChallengeInfo.Status.values().firstOrNull {
                        // Status names match case-insensitively, and any unrecognised status maps
                        // to OTHER.
                        it.name.equals(challenge.status, ignoreCase = true)
                    } ?: OutgoingChallengeInfo.Status.OTHER
                    OutgoingChallengeInfo(
                        challenge.id,
                        status,
                        settings.rated,
                        challenge.url,
                        challenge.destUser.name,
                        challenge.finished
                    )
                })
            }
        )
    }

    private fun buildGameContext(rawGameInfo: RawGameInfo?): GameInfo? {
        if (rawGameInfo == null) {
            return null
        }

        val contructedGame = buildGame(rawGameInfo) ?: return null

        val finalGameState = buildGameState(rawGameInfo, contructedGame)

        // Both ids are the last path segment, so "/abc/def" gives "def". A missing or empty value
        // gives null.
        val challengeId = rawGameInfo.url?.socket?.ifEmpty { null }?.substringAfterLast("/")
        val gameUrl = rawGameInfo.url?.round?.ifEmpty { null }?.substringAfterLast("/")

        return GameInfo(
            user = contructedGame,
            profile = finalGameState,
            challengeId = challengeId,
            url = gameUrl
        )
    }

    private fun addPerf(user: UserStats, title: String, perfs: RawUserInfo.PerfsCollection.Perfs) {
        // Perfs with zero games are skipped. The order of the addPerf calls is the order of
        // perfsList.
        if (perfs.games != 0) {
            user.perfsList.add(buildUserPerfs(title, perfs))
        }
    }

    private fun mapAutocomplete(result: RawAutocompleteResult): List<PlayerSearchResult> {
        return result.list.map {
            PlayerSearchResult(it.id, it.name)
        }
    }

    private fun formatRating(perfs: RawUserInfo.PerfsCollection.Perfs): String? {
        // A rating of 0 is treated as absent.
        return if (perfs.rating != 0) perfs.rating.toString() else null
    }

    private fun RawUserInfo.fillUserFields(user: UserProfile) {
        user.username = this.username
        user.title = this.title
        user.displayName = joinWithSpace(this.id, this.title)
        // The user counts as titled whenever the title differs from
        // LichessApi.ANONYMOUS_USER_NAME.
        user.titled = this.title != LichessApi.ANONYMOUS_USER_NAME

        // createdAt is treated as epoch milliseconds. The difference is converted to seconds and
        // narrowed to Int.
        user.secondsOnline = if (this.online) {
            ((System.currentTimeMillis() - this.createdAt) / 1000).toInt()
        } else {
            0
        }
        user.puzzleRating = formatRating(this.perfs.classical)
        user.atomicRating = formatRating(this.perfs.blitz)
        user.correspondenceRating = formatRating(this.perfs.bullet)
    }

    private fun RawUserInfo?.buildUser(): UserStats? {
        val rawUser = this ?: return null

        val user = UserStats()
        rawUser.fillUserFields(user)

        // Empty bio or country strings are stored as null.
        user.bio = rawUser.profile.bio.ifEmpty { null }
        user.profileCountry = rawUser.profile.country.ifEmpty { null }
        user.country = rawUser.country

        user.verified = rawUser.verified

        val ratingChange = RatingChange(rawUser.count.win, rawUser.count.draw, rawUser.count.loss)
        // The rating change is left null when win, draw and loss are all zero.
        user.ratingChange = if (ratingChange.total != 0) ratingChange else null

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

    private fun buildGame(rawGameInfo: RawGameInfo): GameSummary? {
        // Returns null when a FEN in the initial position or any step cannot be parsed.
        val game = GameSummary()

        val startTime = rawGameInfo.clock.initial
        game.gameType = when (rawGameInfo.game.variant.key) {
            LichessApi.STANDARD_VARIANT_NAME -> {
                when {
                    // Only a clock with both initial time and increment at zero counts as untimed.
                    // An initial time of 0 with an increment of 2 falls through to LIGHTNING.
                    rawGameInfo.clock.initial == 0 && rawGameInfo.clock.increment == 0 -> GameType.UNTIMED
                    // The initial time is in seconds. 179 is LIGHTNING, 180 through 899 is BLITZ,
                    // and 900 or more is STANDARD.
                    startTime < 180 -> GameType.LIGHTNING
                    startTime < 15 * 60 -> GameType.BLITZ
                    else -> GameType.STANDARD
                }
            }

            LichessApi.CHESS960_VARIANT_NAME -> GameType.CHESS960

            else -> {
                game.customVariantName = rawGameInfo.game.variant.name
                GameType.OTHER
            }
        }

        // Any color other than "white", including an empty one, puts the local player on the black
        // side.
        val playerColor = rawGameInfo.player.color == "white"
        val allyName = rawGameInfo.player.user.username.ifEmpty { null } ?: getStringById(
            R.string.anonymous_user
        )

        // A rating of 0 means none was sent. In that case the local player's stored rating is
        // used, or an empty string if there is none.
        val allyElo = if (rawGameInfo.player.rating == 0) {
            getHumanPlayerManager().getPlayer()?.rating?.toString() ?: Game.EMPTY_STRING
        } else {
            rawGameInfo.player.rating.toString()
        }
        // An empty username marks an anonymous player, who is typed HUMAN rather than
        // REGISTERED_HUMAN.
        val allyKind =
            if (rawGameInfo.player.user.username.isEmpty()) PlayerKind.HUMAN else PlayerKind.REGISTERED_HUMAN
        val allyCountryName =
            rawGameInfo.player.user.profile.countryName.ifEmpty { null } ?: getHumanPlayerManager().getPlayer()?.country
        // The local display name is filled in only for an anonymous ally. Registered players leave
        // it null.
        val allyDisplayName = if (allyKind == PlayerKind.HUMAN) {
            getHumanPlayerManager().getPlayer()?.name ?: unchanged("Human")
        } else {
            null
        }

        val enemyName = rawGameInfo.opponent.user.username.ifEmpty { null } ?: getStringById(
            R.string.anonymous_user
        )
        val enemyElo = if (rawGameInfo.opponent.rating == 0) {
            Game.EMPTY_STRING
        } else {
            rawGameInfo.opponent.rating.toString()
        }
        val enemyKind =
            if (rawGameInfo.opponent.user.username.isEmpty()) PlayerKind.HUMAN else PlayerKind.REGISTERED_HUMAN
        // The opponent gets no local fallback. An empty country name stays null.
        val enemyCountry = rawGameInfo.opponent.user.profile.countryName.ifEmpty { null }

        if (playerColor) {
            game.whiteName = allyName
            game.whiteDisplayName = allyDisplayName
            game.whiteRating = allyElo
            game.whitePlayerType = allyKind
            game.whiteCountry = allyCountryName
            // FIDE id and uuid come from the local player, so they are set only on the ally's side
            // and never on the opponent's.
            game.whiteFideId = getHumanPlayerManager().getPlayer()?.fideId
            game.whiteId = getHumanPlayerManager().getPlayer()?.uuid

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
            game.blackFideId = getHumanPlayerManager().getPlayer()?.fideId
            game.blackId = getHumanPlayerManager().getPlayer()?.uuid
        }

        game.rated = rawGameInfo.game.rated

        game.initial = startTime
        game.increment = rawGameInfo.clock.increment
        game.playingWhite = playerColor
        game.gameId = rawGameInfo.game.id

        game.spectator = rawGameInfo.player.spectator

        // Every position starts with the initial clock; only the last one gets the current times.
        val whiteTime = rawGameInfo.clock.initial * 1000
        val blackTime = rawGameInfo.clock.initial * 1000

        if (rawGameInfo.steps.isEmpty()) {
            val initialPos = FenParser.parse(rawGameInfo.game.fen) ?: return null
            game.positions.add(initialPos)
        } else {
            game.positions.addAll(rawGameInfo.steps.map { step ->
                val fen = FenParser.parse(step.fen)
                if (fen == null) {
                    Log2.report { "invalid FEN in step $step" }
                    // This return is non-local, because map is inline. The first unparsable step
                    // makes buildGame return null, and addAll never runs, so no partial list is
                    // stored.
                    return null
                }
                fen
            })
        }

        // The clock values are seconds, possibly fractional. Multiplying by 1000 and truncating
        // gives milliseconds, so 12.345 becomes 12345.
        val finalWhiteTime = (rawGameInfo.clock.white * 1000).toInt()
        val finalBlackTime = (rawGameInfo.clock.black * 1000).toInt()

        if (game.gameType == GameType.CHESS960) {
            // Chess960 positions are replaced with copies from Position.copyAll before the clocks
            // are applied.
            game.positions = ArrayList(Position.copyAll(game.positions))
        }

        game.positions = ArrayList(game.positions.map {
            it.withClock(whiteTime, blackTime)
        })

        // The list cannot be empty here. Both branches above either add at least one position or
        // return null.
        game.positions[game.positions.lastIndex] =
            game.positions.last().withClock(finalWhiteTime, finalBlackTime)

        game.whiteTime = finalWhiteTime
        game.blackTime = finalBlackTime

        return game
    }
}

/*
 * Holds one chess server account: its settings, an engine object created for each connection, and
 * an event bus through which the rest of the app hears about the account. connect builds the
 * engine from settings.server and subscribes to the engine's bus. onEvent then re-posts each
 * ChessEvent the engine emits on this account's own bus. The exception is a DisconnectedEvent that
 * arrives once the engine's state reads DISCONNECTED, which tears the engine down instead. Most
 * public methods forward a single call to the engine, and the nested classes are the records and
 * event types passed between engine, account and views. Two accounts are equal exactly when their
 * accountName strings are equal.
 */
package com.dorsatec.acidapechess

import app.chess.board.GameOutcome
import app.chess.board.GameResult
import app.chess.board.Move
import app.chess.board.Position
import app.chess.board.Side
import app.chess.board.Termination
import app.chess.board.TimeControl
import app.chess.board.TimeControl2
import app.protocol.model.RatingChange
import app.ui.widget.AppScoped
import app.ui.widget.Destination
import app.ui.widget.DialogsKt.showMessage
import com.pelnoria.apeapp.core.BaseComponent
import com.pelnoria.apeapp.core.noTranslate
import com.pelnoria.apeapp.core.text
import com.pelnoria.apeapp.core.textLocale
import com.pelnoria.apeapp.core.eventbus.EventBus
import com.pelnoria.apeapp.core.eventbus.EventBusFactory
import com.pelnoria.apeapp.core.eventbus.HasEventBus
import com.pelnoria.apeapp.core.eventbus.Subscribe
import com.pelnoria.apeapp.core.host.DebouncerKt.createDebouncer
import com.pelnoria.apeapp.core.logging.Log2
import com.dorsatec.acidapechess.core.AppAccessorsKt.getSettingsManager
import com.dorsatec.acidapechess.core.AppAccessorsKt.getStringById
import com.dorsatec.acidapechess.core.AppAccessorsKt.requireChessApp
import com.dorsatec.acidapechess.playersearch.AccountSettingsDialog
import com.dorsatec.acidapechess.playersearch.ConnectingDialog
import com.dorsatec.acidapechess.playersearch.FriendListDialog
import com.dorsatec.acidapechess.playersearch.PlayerSearchDialog
import com.dorsatec.acidapechess.net.socket.ConnectionException
import com.dorsatec.acidapechess.net.socket.UserSearchResult
import com.dorsatec.acidapechess.settings.core.AppSettings
import kotlinx.coroutines.launch
import java.io.Closeable
import java.util.Date

/**
 * A chess server account. While connected it owns an [AbstractChessAccount]
 * engine and relays the engine's events through [eventBus].
 *
 * Call [connect] to start the engine and [disconnect] (or [close]) to stop it.
 */
class ChessAccount(
    private val context: BaseComponent,

    val accountName: String,

    initialSettings: ChessAccountSettings
) : AppScoped, HasEventBus, Closeable {

    /**
     * The live connection, or null whenever the account is disconnected. Methods that reach it
     * through !! need a connected account and throw NullPointerException otherwise. Methods that
     * use ?. do nothing, or return a default such as false, null or an empty list.
     */
    private var engine: AbstractChessAccount? = null

    /**
     * Set by the first close, so later calls to close return at once instead of disconnecting and
     * unregistering a second time.
     */
    private var closed = false

    /**
     * getEventBus hands out this bus. onEvent and the post helpers below publish on it, so
     * listeners keep one subscription that outlives each engine.
     */
    private val bus: EventBus = EventBusFactory.createEventBus(this)

    override fun getAppContext(): BaseComponent = context

    override fun getEventBus(): EventBus = bus

    /**
     * Holds PlayerEntry records under string keys. In this class only removePending touches it,
     * handing back and dropping the entry stored under a key.
     */
    private val pendingRequests = HashMap<String, PlayerEntry>()

    private val eventBusHolder = createDebouncer(this)

    /**
     * Backs the settings property, whose getter and setter read and write this value. The binding
     * is also given a factory that builds a SettingsChangedEvent for this account.
     */
    private val settingsState = bus.bind<ChessAccountSettings>(initialSettings) { SettingsChangedEvent(this) }

    var settings: ChessAccountSettings
        get() = settingsState.value
        set(value) {
            // Assigning here does not restart a running engine. showAccountProperties wraps the
            // assignment in a disconnect and a connect when the account was connected.
            settingsState.value = value
        }

    init {
        // Registers the account on the settings manager's bus, the route by which
        // onEvent(AppSettings.AutoFlagKey) can be reached. close unregisters it again, so a closed
        // account stops hearing settings events.
        getSettingsManager(this).eventBus.register2(this)
    }

    class TimeTriple(val first: Int, private val second: Int, private val third: Int)

    fun reset() {
        /**
         * Needs a live engine, like every method here that uses engine!!; it forwards to the
         * engine's refreshGames.
         */
        engine!!.refreshGames()
    }

    fun sendPrime() {
        engine!!.stopExamining()
    }

    fun declineChallenge(challengeId: String) {
        // Forwards challengeId to the engine's sendTell. acceptChallenge also calls this to turn
        // down a challenge when a game on this account is still running.
        engine!!.sendTell(challengeId)
    }

    fun sendFlag(line: String?, hidden: Boolean = false, urgent: Boolean = false) {
        // Passes the line and both flags straight to the engine's writeLine; hidden and urgent
        // default to false.
        engine!!.writeLine(line, hidden, urgent)
    }

    fun sendRequest(game: ActiveGame, callback: (Game) -> Unit) {
        // The engine answers through callback with a Game built for the given ActiveGame. The call
        // needs a live engine.
        engine!!.requestGameInfo(game, callback)
    }

    fun disconnectAccount() {
        engine!!.declineDraw()
    }

    override fun close() {
        // Closing twice does nothing the second time. On an account that is already disconnected,
        // disconnect is a no-op, so closing it only removes the settings subscription.
        if (closed) return
        closed = true
        disconnect()
        getSettingsManager(this).eventBus.unregister(this)
    }

    fun resetAll() {
        engine!!.onPause()
    }

    fun stopAll() {
        engine!!.requestStats()
    }

    fun clearState() {
        engine!!.reconnect()
    }

    fun setChallenge(text: String?) {
        engine!!.onMessage(text)
    }

    fun setGame(text: String?) {
        engine!!.sendRaw(text)
    }

    /**
     * Returns the entry stored under key and removes it from pendingRequests, or returns null when
     * no entry has that key.
     */
    fun removePending(key: String?): PlayerEntry? {
        return pendingRequests.remove(key)
    }

    fun hasGame(gameId: String?): Boolean {
        // Answered by the engine's hasPendingRequest; needs a live engine.
        return engine!!.hasPendingRequest(gameId)
    }

    fun sendFollow() {
        engine!!.onDisconnected()
    }

    /** The player search's start: the who-list refetch that its search waits for. */
    fun resumeEngine() = sendFollow()

    /**
     * Runs action at once when logged in. In the CONNECTING and DISCONNECTED states it hands
     * action to a ConnectingDialog instead of running it, so callers must not rely on action
     * having run when this returns.
     */
    fun runWhenLoggedIn(action: () -> Unit) {
        when (connectionState) {
            ConnectionState.LOGGED_IN -> action()
            ConnectionState.CONNECTING,
            ConnectionState.DISCONNECTED -> ConnectingDialog(this, action).show()
        }
    }

    /**
     * The name the engine reports for the session; null while no engine exists.
     */
    val engineName: String?
        get() {
            return engine?.username
        }

    val server: AccountDetails
        get() {
            return settings.server
        }

    val userName: String
        get() {
            return settings.loginName
        }

    val displayName: String
        get() {
            return settings.displayName
        }

    /**
     * Prefers the session's name and falls back to settings.loginName. For example, before
     * connecting it yields the configured login name, and afterwards whatever username the engine
     * holds.
     */
    val displayNameOrUser: String
        get() {
            return engineName ?: userName
        }

    val destination: Destination
        get() = settings.server.destination

    /** The server's feature flags. */
    val features: AccountDetails
        get() = settings.server

    /**
     * Read from the server details in settings, so it answers even while disconnected.
     */
    fun supportsBlocking(): Boolean = settings.server.supportsBlocking()

    /**
     * Asks the engine's isCensored; false whenever no engine exists.
     */
    fun isBlocked(name: String): Boolean = engine?.isCensored(name) ?: false

    fun pauseEngine() {
        engine!!.requestSeekList()
    }

    fun clearSeeks() {
        engine!!.clearSeeks()
    }

    fun showAccountProperties() {
        // The dialog edits a copy taken from the current settings and reports back only through
        // onConfirm.
        val dialog = AccountSettingsDialog(app, text("Account Properties"))
        dialog.settings = settings
        dialog.onConfirm = {
            val newSettings = dialog.settings
            if (newSettings != settings) {
                // isConnectedState also counts CONNECTING, so a login in progress is restarted
                // with the new settings as well.
                val wasConnected = isConnectedState
                // Disconnecting before the swap means the old engine never runs against the new
                // settings. An unconnected account just stores the new settings and stays
                // unconnected.
                if (wasConnected) disconnect()
                settings = newSettings
                if (wasConnected) connect()
            }
        }
        dialog.show()
    }

    fun canUseAccount(): Boolean {
        // Both the server must be enabled and credentials must be present. followUser,
        // unfollowUser, checkAccess and showLoginPrompt check this and throw IllegalStateException
        // when it is false.
        return server.isEnabled() && settings.hasCredentials
    }

    fun isLoggedIn(): Boolean {
        return connectionState == ConnectionState.LOGGED_IN
    }

    fun isDisconnected(): Boolean {
        return connectionState == ConnectionState.DISCONNECTED
    }

    fun isConnecting(): Boolean {
        return connectionState == ConnectionState.CONNECTING
    }

    /**
     * Taken from the engine, and DISCONNECTED when there is none, so the three is-methods above
     * and isConnectedState never see a null state.
     */
    val connectionState: ConnectionState
        get() {
            return engine?.connectionState
                ?: ConnectionState.DISCONNECTED
        }

    /**
     * True in both CONNECTING and LOGGED_IN. connect relies on this to ignore a second call while
     * a login is still running.
     */
    val isConnectedState: Boolean
        get() {
            return connectionState != ConnectionState.DISCONNECTED
        }

    fun requestChallenge(challenge: Challenge, callback: ((Boolean) -> Unit)? = null) {
        // Copies the field once, so the null check and the call use the same engine.
        val currentEngine = engine
        if (currentEngine != null) {
            currentEngine.onSeekRequest(challenge) { result -> callback?.invoke(result) }
        } else {
            // With no engine the callback is told false straight away; a null callback makes this
            // a no-op.
            callback?.invoke(false)
        }
    }

    /**
     * Describes a seek or match offer. As a data class it compares by every field. The rating
     * window defaults to 0 through Int.MAX_VALUE, and matchToPlayer defaults to false, which
     * isSeek reads as an open seek.
     */
    data class SeekParams(
        val side: Side?,
        val baseSeconds: Int,
        val increment: Int,
        val rated: Boolean,
        val ratedFlag: Boolean,
        val timeCheck: Boolean,
        val pieces: Int,
        val mode: Int,
        val minRating: Int = 0,
        val maxRating: Int = Int.MAX_VALUE,
        val matchToPlayer: Boolean = false,
    ) {
        /** A rated seek is told as a whole game ("a 5+0 game"), a casual one by its clock alone. */
        fun isLongGame() = rated

        /** Open to anyone, not a match offered to one player. */
        fun isSeek() = !matchToPlayer

        /**
         * Picks one of three templates by side and fills it with formatMinutes(baseSeconds) and
         * increment. For example, side WHITE with 300 seconds and increment 2 fills the white
         * template with 5 and 2. Any other Side value yields noTranslate(""), as the else branch
         * shows.
         */
        override fun toString(): String {
            return when (side) {
                null -> text("%s+%d game").format(formatMinutes(baseSeconds), increment)
                Side.WHITE -> text("%s+%d white game").format(formatMinutes(baseSeconds), increment)
                Side.BLACK -> text("%s+%d black game").format(formatMinutes(baseSeconds), increment)
                else -> noTranslate("")
            }
        }
    }

    /**
     * An incoming challenge. It is identified only by account and key, and its other fields are
     * filled in one by one after construction.
     */
    class ChallengeInfo(val account: ChessAccount, val key: String) {
        var rawCode: String? = null

        /**
         * Starts as an empty string but may be set to null.
         */
        var ratingText: String? = ""

        var challengerName: String = ""

        var baseSeconds: Int = 0

        var increment: Int = 0

        /**
         * Three-way: null leaves rated or unrated out of the sentence, false says unrated and true
         * says rated.
         */
        var ratedFlag: Boolean? = null

        var timeMode: TimeMode = TimeMode.CLOCK

        var opponentName: String = ""

        var variant: String? = null

        var side: Side? = null

        var destUserRating: String? = null

        /**
         * Chooses one of 27 templates: three time modes times three side cases times three values
         * of ratedFlag. Each template is formatted with textLocale(). Only the CLOCK branch shows
         * the time and increment; the other two modes print just challengerName and ratingText.
         */
        fun fullDescription(): String {
            return when (timeMode) {
                TimeMode.CLOCK -> {
                    // Built once for the nine CLOCK templates. For example, baseSeconds 180 gives
                    // "3", so with increment 2, a null side and a true ratedFlag the text reads
                    // that the challenger offers a rated 3+2 game.
                    val time = formatMinutes(baseSeconds)
                    when (side) {
                        null -> when (ratedFlag) {
                            null -> text("%s challenges you to a %s+%d game (%s).")
                                .format(textLocale(), challengerName, time, increment, ratingText)
                            false -> text("%s challenges you to an unrated %s+%d game (%s).")
                                .format(textLocale(), challengerName, time, increment, ratingText)
                            true -> text("%s challenges you to a rated %s+%d game (%s).")
                                .format(textLocale(), challengerName, time, increment, ratingText)
                        }
                        Side.WHITE -> when (ratedFlag) {
                            null -> text("%s challenges you to a %s+%d game (%s) as white.")
                                .format(textLocale(), challengerName, time, increment, ratingText)
                            false -> text("%s challenges you to an unrated %s+%d game (%s) as white.")
                                .format(textLocale(), challengerName, time, increment, ratingText)
                            true -> text("%s challenges you to a rated %s+%d game (%s) as white.")
                                .format(textLocale(), challengerName, time, increment, ratingText)
                        }
                        Side.BLACK -> when (ratedFlag) {
                            null -> text("%s challenges you to a %s+%d game (%s) as black.")
                                .format(textLocale(), challengerName, time, increment, ratingText)
                            false -> text("%s challenges you to an unrated %s+%d game (%s) as black.")
                                .format(textLocale(), challengerName, time, increment, ratingText)
                            true -> text("%s challenges you to a rated %s+%d game (%s) as black.")
                                .format(textLocale(), challengerName, time, increment, ratingText)
                        }
                    }
                }

                TimeMode.UNTIMED -> when (side) {
                    null -> when (ratedFlag) {
                        null -> text("%s challenges you to an untimed game (%s).")
                            .format(textLocale(), challengerName, ratingText)
                        false -> text("%s challenges you to an unrated untimed game (%s).")
                            .format(textLocale(), challengerName, ratingText)
                        true -> text("%s challenges you to a rated untimed game (%s).")
                            .format(textLocale(), challengerName, ratingText)
                    }
                    Side.WHITE -> when (ratedFlag) {
                        null -> text("%s challenges you to an untimed game (%s) as white.")
                            .format(textLocale(), challengerName, ratingText)
                        false -> text("%s challenges you to an unrated untimed game (%s) as white.")
                            .format(textLocale(), challengerName, ratingText)
                        true -> text("%s challenges you to a rated untimed game (%s) as white.")
                            .format(textLocale(), challengerName, ratingText)
                    }
                    Side.BLACK -> when (ratedFlag) {
                        null -> text("%s challenges you to an untimed game (%s) as black.")
                            .format(textLocale(), challengerName, ratingText)
                        false -> text("%s challenges you to an unrated untimed game (%s) as black.")
                            .format(textLocale(), challengerName, ratingText)
                        true -> text("%s challenges you to a rated untimed game (%s) as black.")
                            .format(textLocale(), challengerName, ratingText)
                    }
                }

                TimeMode.CORRESPONDENCE -> when (side) {
                    null -> when (ratedFlag) {
                        null -> text("%s challenges you to a correspondence game (%s).")
                            .format(textLocale(), challengerName, ratingText)
                        false -> text("%s challenges you to an unrated correspondence game (%s).")
                            .format(textLocale(), challengerName, ratingText)
                        true -> text("%s challenges you to a rated correspondence game (%s).")
                            .format(textLocale(), challengerName, ratingText)
                    }
                    Side.WHITE -> when (ratedFlag) {
                        null -> text("%s challenges you to a correspondence game (%s) as white.")
                            .format(textLocale(), challengerName, ratingText)
                        false -> text("%s challenges you to an unrated correspondence game (%s) as white.")
                            .format(textLocale(), challengerName, ratingText)
                        true -> text("%s challenges you to a rated correspondence game (%s) as white.")
                            .format(textLocale(), challengerName, ratingText)
                    }
                    Side.BLACK -> when (ratedFlag) {
                        null -> text("%s challenges you to a correspondence game (%s) as black.")
                            .format(textLocale(), challengerName, ratingText)
                        false -> text("%s challenges you to an unrated correspondence game (%s) as black.")
                            .format(textLocale(), challengerName, ratingText)
                        true -> text("%s challenges you to a rated correspondence game (%s) as black.")
                            .format(textLocale(), challengerName, ratingText)
                    }
                }
            }
        }

        /**
         * Challenges are the same when they share account and key, whatever their time, side or
         * rating fields hold. The challenge can therefore be found again after those fields
         * change.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ChallengeInfo) return false
            return this.account == other.account && this.key == other.key
        }

        override fun hashCode(): Int {
            // Uses the same two fields as equals, so equal challenges hash alike.
            return account.hashCode() * 31 + key.hashCode()
        }
    }

    enum class TimeMode {
        CLOCK,
        UNTIMED,
        CORRESPONDENCE
    }

    /**
     * Common base for list rows that carry a date, a main text and a subtext; the constructor is
     * open only to subclasses.
     */
    abstract class DatedEntry protected constructor(val date: Date, val text: String, val subtext: String)

    /** A player of the game resigned (named by a relay line). */
    class AccountNameEvent(val gameId: String, val player: AccountName) : ChessEvent()

    class RatedEntry(date: Date, text: String, subtext: String, private val rating: Int) : DatedEntry(date, text, subtext)

    companion object {
        /**
         * Returned unchanged by defaultLimit.
         */
        private val DEFAULT_LIMIT = 10

        /** Formats a time in seconds as whole minutes, using quarter fractions below one minute. */
        fun formatMinutes(seconds: Int): String {
            // A negative value throws IllegalArgumentException before any formatting.
            require(seconds >= 0)
            // The range boundaries are 0 exactly, then 1 to 29, 30 to 44 and 45 to 59, each mapped
            // to its own fixed string.
            return if (seconds == 0) {
                text("0")
            } else if (seconds < 30) {
                text("\u00bc")
            } else if (seconds < 45) {
                text("\u00bd")
            } else if (seconds < 60) {
                text("\u00be")
            } else {
                // Whole minutes with the remainder dropped: 150 seconds gives "2", and 3599 gives
                // "59".
                text("%d").format(textLocale(), seconds / 60)
            }
        }

        fun defaultLimit(): Int {
            return DEFAULT_LIMIT
        }

        /** Server user names compare without regard to case. */
        fun normalizeName(name: String): String = name.lowercase(java.util.Locale.US)

        /** Drops everything up to the first space and everything from the first '(' on. */
        fun parseHandle(line: String): String {
            // Example: "12 foo(C)" becomes "foo(C)" after the first space and then "foo". A line
            // without a space is kept whole before the '(' cut, and a result that starts with '('
            // comes back empty.
            var result = line
            val space = result.indexOf(' ')
            if (space != -1) {
                result = result.substring(space + 1)
            }
            val paren = result.indexOf('(')
            return if (paren != -1) result.substring(0, paren) else result
        }
    }

    /**
     * action is a var, so the row's action can be replaced or cleared after the entry is built.
     */
    class GameEntry(val account: ChessAccount, date: Date, text: String, subtext: String, var action: ActionItem?) :
        DatedEntry(date, text, subtext)

    class EventEntry(date: Date, text: String, subtext: String) : DatedEntry(date, text, subtext)

    abstract class TextEvent protected constructor(private val text: String) : ChessEvent()

    class PlainTextEvent(text: String) : TextEvent(text)

    class FlaggedTextEvent(text: String, private val flag: Boolean) : TextEvent(text)

    /**
     * Starts a new engine for this account unless one is already
     * connecting or logged in.
     */
    fun connect() {
        /**
         * CONNECTING and LOGGED_IN both return here. A second call during a login therefore does
         * not start another engine.
         */
        if (isConnectedState) return
        val newAccount = settings.server.createAccount(this, settings)
        /**
         * The account subscribes to the new engine's bus before storing it and calling onClose, so
         * events the engine posts once started are relayed by onEvent.
         */
        newAccount.eventBus.register2(this)
        engine = newAccount
        newAccount.onClose()
    }

    private fun subscribeConnection() {
        // Posted on the account's own bus, not the engine's, so listeners learn of the drop even
        // though the engine bus is already unsubscribed.
        eventBus.post(DisconnectedEvent(this))
    }

    private fun disconnectEngine() {
        // Unregisters first, then clears the field, then posts. Every event posted after this
        // point sees connectionState as DISCONNECTED, and no late engine event can be relayed in
        // between.
        val currentEngine = engine
        if (currentEngine != null) {
            currentEngine.eventBus.unregister(this)
            engine = null
            subscribeConnection()
            // The engine's own state change no longer reaches this bus: views and games hear of
            // the DISCONNECTED state here.
            eventBus.post(StateChangedEvent(this))
            // The seek, challenge and game lists are read through the engine and now come back
            // empty or null. Each view is told to refresh.
            postSeekChanged()
            postChallengesChanged()
            postGamesChanged()
        }
    }

    private fun postChallengesChanged() {
        eventBus.post(ChallengesChangedEvent(this))
    }

    private fun postGamesChanged() {
        eventBus.post(GamesChangedEvent(this))
    }

    private fun postSeekChanged() {
        eventBus.post(SeekChangedEvent(this))
    }

    fun disconnect() {
        // disconnectEngine detaches and announces; only then is the engine closed. Anything the
        // engine posts while closing no longer reaches onEvent.
        val currentEngine = engine
        if (currentEngine != null) {
            Log2.trace { "disconnecting chess account ${this.displayName}" }
            disconnectEngine()
            currentEngine.close()
            engine = null
        }
    }

    fun sendMessage(text: String) {
        // Silently does nothing while disconnected.
        engine?.setNotes(text)
    }

    /**
     * Shared shape of a game's clock, rating and type. describe turns it into one line of text,
     * and subclasses can replace describeType to name variants.
     */
    abstract class GameInfo {

        open fun describeType(): String? {
            // Looks the type up through nameOf. UNKNOWN and OTHER give an empty string.
            return nameOf(gameType)
        }

        /**
         * A game counts as untimed when both timeSeconds and incrementSeconds are 0. UNKNOWN and
         * UNTIMED types drop the type name, so a rated UNTIMED game reads "<name> rated untimed
         * game" rather than naming the type again.
         */
        fun describe(name: String): String {
            // Only a 0 and 0 clock counts as untimed; a 0+5 game takes the timed branches below.
            if (isUntimed()) {
                if (rated) {
                    if (gameType == GameType.UNKNOWN || gameType == GameType.UNTIMED) {
                        return text("%s rated untimed game").format(name)
                    }

                    return text("%s rated untimed %s game").format(name, describeType())
                }
                if (gameType == GameType.UNKNOWN || gameType == GameType.UNTIMED) {
                    return text("%s unrated untimed game").format(name)
                }

                return text("%s unrated untimed %s game").format(name, describeType())
            }
            // The time control built here is shown in the timed templates through its string form.
            val timeControl3 = TimeControl2(TimeControl(0, timeSeconds, incrementSeconds))
            // Example: 180 seconds, increment 2, rated and BLITZ reaches the last rated template,
            // which places the time control, the name and the blitz name in that order. The same
            // game with gameType UNKNOWN drops the type word.
            if (rated) {
                if (gameType == GameType.UNKNOWN || gameType == GameType.UNTIMED) {
                    return text("%s %s rated game").format(timeControl3, name)
                }

                return text("%s %s rated %s game").format(timeControl3, name, describeType())
            }
            if (gameType == GameType.UNKNOWN || gameType == GameType.UNTIMED) {
                return text("%s %s unrated game").format(timeControl3, name)
            }
            return text("%s %s unrated %s game").format(timeControl3, name, describeType())
        }

        fun isUntimed(): Boolean {
            return timeSeconds == 0 && incrementSeconds == 0
        }

        /**
         * describe reads only rated. ratedFlag is a separate nullable value that ActiveGame reads
         * to decide which side belongs to the account.
         */
        var rated: Boolean = false

        var timeSeconds: Int = 0

        var incrementSeconds: Int = 0

        var ratedFlag: Boolean? = null

        var gameType: GameType = GameType.UNKNOWN

        enum class GameType {
            UNKNOWN,
            BLITZ,
            LIGHTNING,
            UNTIMED,
            STANDARD,
            WILD,
            ATOMIC,
            CRAZYHOUSE,
            BUGHOUSE,
            LOSERS,
            SUICIDE,
            NONSTANDARD,
            CHESS960,
            OTHER
        }

        companion object {
            /**
             * Each named type maps to a string resource, except CHESS960, which is a fixed
             * literal. UNKNOWN and OTHER fall to the empty else.
             */
            fun nameOf(type: GameType): String {
                return when (type) {
                    GameType.BLITZ -> getStringById(2131623998)
                    GameType.LIGHTNING -> getStringById(2131624155)
                    GameType.UNTIMED -> getStringById(2131624362)
                    GameType.STANDARD -> getStringById(2131624332)
                    GameType.WILD -> getStringById(2131624375)
                    GameType.ATOMIC -> getStringById(2131623989)
                    GameType.CRAZYHOUSE -> getStringById(2131624082)
                    GameType.BUGHOUSE -> getStringById(2131624001)
                    GameType.LOSERS -> getStringById(2131624157)
                    GameType.SUICIDE -> getStringById(2131624337)
                    GameType.NONSTANDARD -> getStringById(2131624180)
                    GameType.CHESS960 -> "Chess960"
                    else -> noTranslate("")
                }
            }
        }
    }

    /**
     * A game's full record, with per-side names, titles, clocks and ids, and the positions reached
     * so far.
     */
    class GameSummary : GameInfo() {
        var eventName: String? = null

        var engineUsed: Boolean = false

        var isFinished: Boolean? = null

        /**
         * Starts empty and can be replaced as a whole through the var.
         */
        var positions: ArrayList<Position> = ArrayList()

        var whiteName: String = ""

        var whiteTitle: String? = null

        var whiteTeam: String? = null

        var whitePlayerType: PlayerKind = PlayerKind.HUMAN

        var whiteCountry: String? = null

        var whiteClock: String? = null

        var whiteId: String? = null

        var blackName: String = ""

        var blackTitle: String? = null

        var blackTeam: String? = null

        /**
         * Copied from whitePlayerType when the object is built, which is HUMAN, so later changes to
         * whitePlayerType do not carry over.
         */
        var blackPlayerType: PlayerKind = whitePlayerType

        var blackCountry: String? = null

        var blackClock: String? = null

        var blackId: String? = null

        var customVariantName: String? = null

        var whiteRating: String = ""

        var blackRating: String = ""

        var whiteDisplayName: String? = null

        var blackDisplayName: String? = null

        var whiteFideId: Long? = null

        var blackFideId: Long? = null

        var whiteTime: Int = 0

        var blackTime: Int = 0

        /** Starting clock time in seconds. */
        var initial: Int = 0

        /** The account's side in a game it plays; null when the session did not tell it. */
        var playingWhite: Boolean? = null

        var gameId: String = ""

        var spectator: Boolean = false

        /** Set on the game a "Creating" line announces. */
        var created: Boolean = false

        /** The game came from this account's own seek or match offer. */
        var fromOwnRequest: Boolean = false

        override fun describeType(): String? {
            return when (gameType) {
                // For OTHER the custom variant name is shown, which may be null; every other type
                // keeps the GameInfo lookup.
                GameInfo.GameType.OTHER -> customVariantName
                else -> super.describeType()
            }
        }
    }

    class Challenge(val name: String, val tag: String, val extra: String)

    class ColorCounts(val first: Int, val second: Int, val third: Int)

    /**
     * One row of rating history or statistics; every field starts at zero, empty or null.
     */
    class HistoryEntry {

        var rank: Int = 0

        var date: Date? = null

        var count: Int = 0

        var scale: Float = 0f

        var wins: Int = 0

        var losses: Int = 0

        var draws: Int = 0

        var hint: Int? = null

        var name: String = ""

        var rating: Int = 0

        var deviation: Float = 0f

        /**
         * Delegates to hint, so games and hint read and write the same value.
         */
        var games: Int? by ::hint

        var peakRating: Int = 0

        var peakDate: Date? = null
    }

    class IntEvent(val value: Int) : ChessEvent()

    class MessageEvent(val gameId: String, val position: Position) : ChessEvent()

    /**
     * A player record. It also implements GameSettings2Clock, so a profile can carry a clock of
     * its own.
     */
    open class UserProfile : GameSettings2Clock {
        override var timeSeconds: Int = 0

        override var incrementSeconds: Int = 0

        /**
         * The checks run in order. A displayName containing both markers is an ENGINE, because
         * "(C)" is tested first. With neither marker, a null isRegistered counts as registered.
         */
        fun getKind(): PlayerKind {
            if (displayName.contains("(C)")) return PlayerKind.ENGINE

            if (displayName.contains("(U)")) return PlayerKind.HUMAN

            if (isRegistered == null || isRegistered == true) {
                return PlayerKind.REGISTERED_HUMAN
            }

            return PlayerKind.HUMAN
        }

        /**
         * Maps the kind to a resource id. HUMAN takes the else branch.
         */
        fun getKindLabelRes(): Int {
            return when (getKind()) {
                PlayerKind.ENGINE -> 2131492866
                PlayerKind.REGISTERED_HUMAN -> 2131492903
                else -> 2131492904
            }
        }

        /**
         * Only a positive rating counts; zero or a negative value reads as unrated.
         */
        fun isRated(): Boolean {
            return rating > 0
        }

        var isRegistered: Boolean? = null

        var status: String? = null

        var country: String? = null

        var title: String? = null

        var rating: Int = 0

        var count: Int = 0

        var online: String? = null

        var username: String = ""

        var ratingText: String = ""

        var displayName: String = ""

        var titled: Boolean = false

        var secondsOnline: Int = 0

        var puzzleRating: String? = null

        var atomicRating: String? = null

        var correspondenceRating: String? = null

        var canonical: String? = null

        var ratingOne: String? = null

        var ratingTwo: String? = null

        var ratingThree: String? = null
    }

    fun resetStream() {
        // Forwards to the engine's disconnect; unlike disconnect above, it leaves the engine field
        // set and needs a live engine.
        engine!!.disconnect()
    }

    /**
     * Extends the profile with session and statistics details gathered for one user.
     */
    class UserStats : UserProfile() {
        var flagged: Boolean = false

        var isSearching: Boolean = false

        var lastLogin: String? = null

        var ratingChange: RatingChange? = null

        var serverName: String? = null

        var badge: String? = null

        var lastSeen: String? = null

        var idleTime: String? = null

        var isLoggedIn: Boolean = false

        /**
         * Callers may add to or clear the list, but only this class can replace it.
         */
        var perfsList: ArrayList<HistoryEntry> = ArrayList()
            private set

        var entries: List<ActiveGame> = emptyList()

        var id: String = ""

        var bio: String? = null

        var profileCountry: String? = null

        var verified: Boolean = false

        var currentGame: String? = null

        var playingWhite: Boolean = false

        var opponent: String? = null

        var idleSeconds: Int = 0

        var timeseal: Boolean = false

        /**
         * Filled line by line through addInfo, in the order the lines arrive.
         */
        val info: ArrayList<String> = ArrayList()

        fun addInfo(line: String) {
            info.add(line)
        }
    }

    class ChallengeRemovedEvent(val text: String) : ChessEvent()

    class EventEntryEvent(val account: ChessAccount, val entry: EventEntry) : ChessEvent()

    class UserOnlineEvent(val text: String) : ChessEvent()

    class UserOfflineEvent(val text: String) : ChessEvent()

    class FollowEvent(val text: String) : ChessEvent()

    class UnfollowEvent(val text: String) : ChessEvent()

    class NoticeEvent(val text: String) : ChessEvent()

    class GameStartedEvent(val text: String) : ChessEvent()

    class GameEndedEvent(private val text: String) : ChessEvent()

    fun showLoginPrompt() {
        /**
         * Throws IllegalStateException when canUseAccount is false, before any dialog appears.
         */
        check(canUseAccount())
        runWhenLoggedIn {
            // Checked only after login. While the engine holds a pending seek, no friend list is
            // shown.
            if (getActiveChallenge() == null) {
                FriendListDialog(this).show()
            }
        }
    }

    fun isEngineActive(): Boolean {
        // False while no engine exists; otherwise the engine's isAutoLogin.
        return engine?.isAutoLogin ?: false
    }

    fun sendValue(text: String?) {
        engine!!.unobserve(text)
    }

    /**
     * The engine answers through callback with the matching users; needs a live engine.
     */
    fun queryList(query: String, callback: (List<UserSearchResult>) -> Unit) {
        engine!!.onPlayerList(query, callback)
    }

    fun startEngine() {
        engine?.onResume()
    }

    fun sendRecord(gameSettings: GameSettings2) {
        engine!!.offerMatch(gameSettings)
    }

    /**
     * The callback may receive null. The request itself needs a live engine.
     */
    fun queryUser(userName: String, callback: (UserStats?) -> Unit) {
        engine!!.requestPlayerInfo(userName, callback)
    }

    fun showRegisterPrompt() {
        // Requires the server to support search, checked through canSearch, rather than
        // canUseAccount.
        check(server.canSearch())
        runWhenLoggedIn {
            if (getActiveChallenge() == null) {
                PlayerSearchDialog(this).show()
            }
        }
    }

    fun sendString(text: String?) {
        engine!!.uncensor(text)
    }

    fun unfollowUser(name: String) {
        check(canUseAccount())
        // Runs as a coroutine in the app's scope, so the call returns before the server answers.
        app.launch {
            try {
                // With no engine, nothing is sent and no message is shown.
                engine?.sendCommandSafe(name)
            } catch (e: ConnectionException) {
                // Only ConnectionException is caught here; it is logged and reported in a dialog.
                Log2.info { "cannot unfollow user $name: ${e.toString()}" }
                showMessage(
                    this@ChessAccount,
                    text("Cannot Unfollow User"),
                    text("Server error."),
                    null
                )
            }
        }
    }

    fun stopEngine() {
        engine!!.onTimeoutRetry()
    }

    fun resetGame() {
        engine!!.reconnectNow()
    }

    fun setTimeout(value: Int) {
        engine!!.takeBack(value)
    }

    fun dispose() {
        engine!!.abort()
    }

    fun checkAccess(userName: String?): Boolean? {
        check(canUseAccount())
        // Null while no engine exists, whatever userName is.
        return engine?.isUsernameAvailable(userName)
    }

    fun getGameEntries(): List<GameEntry> {
        // Empty while disconnected, so list views need no null check.
        return engine?.gameEntries ?: emptyList()
    }

    fun getFollowing(): List<String> {
        return engine?.onlineFriends ?: emptyList()
    }

    fun sendPair(key: String, value: String) {
        engine!!.tell(key, value)
    }

    fun sendSettings(challenge: Challenge?) {
        engine?.onSeekDecline(challenge)
    }

    fun getGameState(): ColorCounts? {
        // Null while no engine exists.
        return engine?.gameStatus
    }

    fun sendEventParams(params: SeekParams?) {
        engine!!.setSeekParams(params)
    }

    fun acceptChallenge(challengeId: String) {
        // Looks through all open pages for game pages on this account. Account equality compares
        // accountName, so a page holding another instance with the same name also matches.
        val gamePages = requireChessApp(this).openPages.filterIsInstance<GamePage>()
        // A game blocks acceptance only while it has started and not finished. Finished or
        // not-yet-started games do not count.
        if (gamePages.any { it.chessAccount == this && it.game.isStarted && !it.game.isFinished }) {
            // The challenge is turned down before the message is shown, so it does not stay
            // pending.
            declineChallenge(challengeId)
            showMessage(
                this,
                text("Cannot Accept Challenge"),
                text("You are already playing a game on this chess account."),
                null
            )
        } else {
            // Accepted by passing the id to the engine's sendChat; needs a live engine.
            engine!!.sendChat(challengeId)
        }
    }

    fun followUser(name: String) {
        // Runs like unfollowUser: the canUseAccount check throws first, the command goes out in a
        // coroutine, and a ConnectionException is logged and shown.
        check(canUseAccount())
        app.launch {
            try {
                engine?.sendCommand(name)
            } catch (e: ConnectionException) {
                Log2.info { "cannot follow user $name: ${e.toString()}" }
                showMessage(
                    this@ChessAccount,
                    text("Cannot Follow User"),
                    text("Server error."),
                    null
                )
            }
        }
    }

    fun sendSeek(move: Move, position: Position, flag: Boolean) {
        // Forwards the move, the position it applies to and the flag to the engine's sendMove.
        engine!!.sendMove(move, position, flag)
    }

    fun getIconRes(): Int {
        return settings.server.logo
    }

    fun getServerHandle(): String {
        // The session's name when connected, otherwise the server's loginAs value from settings.
        return engine?.username ?: settings.server.loginAs
    }

    fun sendCommand(text: String?) {
        engine!!.censor(text)
    }

    @Subscribe
    fun onEvent(event: ChessEvent) {
        // A DisconnectedEvent whose engine already reads DISCONNECTED tears the engine down, and
        // disconnectEngine then posts this account's own events. A DisconnectedEvent while the
        // state still reads CONNECTING or LOGGED_IN is relayed like any other event.
        if (event is DisconnectedEvent && !isConnectedState) {
            disconnectEngine()
        } else {
            eventBus.post(event)
        }
    }

    @Subscribe
    fun onEvent(event: AppSettings.AutoFlagKey) {
        // Ignored unless logged in, so the engine is never asked to update while connecting or
        // absent.
        if (isLoggedIn()) {
            engine!!.updateAutoFlag()
        }
    }

    fun getEngineEvents(): List<ChallengeInfo> {
        // Empty while no engine exists.
        return engine?.incomingChallenges ?: emptyList()
    }

    fun getActiveChallenge(): Challenge? {
        return engine?.pendingSeek
    }

    fun getEngineParams(): SeekParams? {
        return engine?.seekParams
    }

    /**
     * A match offer's options. sendRecord hands it to the engine's offerMatch. color null leaves
     * the side open.
     */
    class GameSettings2 : GameSettings2Clock {
        var color: Side? = null

        override var timeSeconds: Int = 0

        override var incrementSeconds: Int = 0

        var rated: Boolean = false

        var pgnMode: Boolean = false

        var hasLimit: Boolean = false

        var opponentName: String = ""

        var note: String = ""

        var id: String = ""

        var chess960: Boolean = false

        var autoAccept: Boolean = false

        var blindfold: Boolean = false

        var gameType: GameInfo.GameType = GameInfo.GameType.UNKNOWN

        var variantName: String? = null
    }

    /**
     * Both fields can be set only inside this class, so outside code reads them and never writes
     * them.
     */
    class PlayerEntry {
        var name: String? = null
            private set

        var outcome: GameOutcome? = null
            private set
    }

    class AccountName(val name: String)

    /**
     * Identity is accountName alone. Two instances with different settings but the same name are
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ChessAccount

        if (accountName != other.accountName) return false

        return true
    }

    /**
     * Base of every event the account relays. onEvent(ChessEvent) therefore receives all of these
     * subclasses.
     */
    abstract class ChessEvent

    class SettingsChangedEvent(val account: ChessAccount) : ChessEvent()

    class ConnectingEvent(val account: ChessAccount) : ChessEvent()

    class ConnectedEvent(val account: ChessAccount) : ChessEvent()

    /**
     * Has two roles. Coming from the engine's bus, it may trigger teardown in onEvent. Posted on
     * this account's bus by subscribeConnection, it tells listeners the link is gone.
     */
    class DisconnectedEvent(val account: ChessAccount) : ChessEvent()

    class LoggedInEvent(val account: ChessAccount) : ChessEvent()

    class ChallengesChangedEvent(val account: ChessAccount) : ChessEvent()

    class GamesChangedEvent(private val account: ChessAccount) : ChessEvent()

    class UserStatsChangedEvent(val account: ChessAccount) : ChessEvent()

    class SeekChangedEvent(val account: ChessAccount) : ChessEvent()

    class ConsoleLogChangedEvent(val account: ChessAccount) : ChessEvent()

    class TellEvent(val account: ChessAccount, val text: String) : ChessEvent()

    class ChannelTellEvent(val account: ChessAccount, val text: String) : ChessEvent()

    class ShoutEvent(val account: ChessAccount, val text: String) : ChessEvent()

    class KibitzEvent(val account: ChessAccount, val text: String) : ChessEvent()

    class ServerMessageEvent(val account: ChessAccount, val text: String) : ChessEvent()

    class ErrorMessageEvent(private val account: ChessAccount, private val text: String) : ChessEvent()

    class GameSummaryEvent(val account: ChessAccount, val summary: GameSummary) : ChessEvent()

    class GameEntryEvent(val account: ChessAccount, val entry: GameEntry) : ChessEvent()

    class RatedEntryEvent(private val entry: RatedEntry) : ChessEvent()

    class GameResultEvent(val gameId: String, val result: GameResult, val whiteTime: Int?, val blackTime: Int?) : ChessEvent()

    class SeekCountEvent(val value: Int) : ChessEvent()

    class ReconnectingEvent : ChessEvent()

    class ReconnectFailedEvent : ChessEvent()

    class LoginFailedEvent(val account: ChessAccount) : ChessEvent()

    class PromptEvent : ChessEvent()

    class BellEvent : ChessEvent()

    class TimeoutEvent : ChessEvent()

    /**
     * A game as listed for a player. ratedFlag decides which side belongs to the account in the
     * derived properties below.
     */
    class ActiveGame : GameInfo() {

        var gameId: String = ""

        var whiteName: String = ""

        var blackName: String = ""

        var whiteId: String? = null

        var blackId: String? = null

        var analysis: String? = null

        var outcome: GameOutcome = GameOutcome.UNFINISHED

        var termination: Termination = Termination.UNKNOWN

        var startTime: Date? = null

        var whiteRating: String? = null

        var blackRating: String? = null

        var eco: String? = null

        /** The player whose history lists this game. */
        var source: String = ""

        // When ratedFlag is true the account is white and the opponent is black. When it is false
        // or null, the roles swap. For example, a null ratedFlag makes opponentName read and write
        // whiteName.
        var opponentName: String
            get() = if (ratedFlag == true) blackName else whiteName
            set(value) {
                if (ratedFlag == true) blackName = value else whiteName = value
            }

        val opponentId: String?
            get() = if (ratedFlag == true) blackId else whiteId

        // The same rule as opponentName: WHITE only for a true ratedFlag, otherwise BLACK.
        val ownColor: PlayerSide
            get() = if (ratedFlag == true) PlayerSide.WHITE else PlayerSide.BLACK

        val ownName: String
            get() = if (ratedFlag == true) whiteName else blackName

        val ownId: String?
            get() = if (ratedFlag == true) whiteId else blackId
    }

    fun getEngineNameOrNull(): String? {
        return engineName
    }

    fun hasPending(): Boolean {
        // The engine's isLoggedIn, or false with no engine.
        return engine?.isLoggedIn ?: false
    }

    fun isRegisteredUser(): Boolean {
        return engine?.isRegisteredUser ?: false
    }

    fun isGuestUser(): Boolean {
        // False when there is no engine. While disconnected, isRegisteredUser and isGuestUser both
        // return false.
        return engine?.let { !it.isRegisteredUser } ?: false
    }

    fun isPlaying(): Boolean {
        // The engine's isConnected, or false with no engine.
        return engine?.isConnected ?: false
    }

    /**
     * disconnectEngine posts this because the engine's own state change can no longer reach this
     * bus.
     */
    class StateChangedEvent(val account: ChessAccount) : ChessEvent()

    class ServerStatsLostChangedEvent(val account: ChessAccount) : ChessEvent()

    class FriendsChangedEvent(val account: ChessAccount) : ChessEvent()

    /** The socket could not be opened. */
    class AccountEventB(val account: ChessAccount) : ChessEvent()

    class AccountEventD(val account: ChessAccount, val message: String) : ChessEvent()

    class AccountEventF(val account: ChessAccount, val notice: String) : ChessEvent()

    class AccountEventN(val account: ChessAccount) : ChessEvent()

    /** An error message of the session. */
    class ChatMessageEvent(val account: ChessAccount, val message: String) : ChessEvent()

    /** A private game could not be observed. */
    class AccountStringEvent(val account: ChessAccount, val title: String) : ChessEvent()

    /** The match offer was declined by this player. */
    class AccountStringEventB(val account: ChessAccount, val chat: String) : ChessEvent()

    class AddedSecondsEvent(val seconds: Int) : ChessEvent()

    class CensorAddedEvent(val name: String) : ChessEvent()

    class CensorRemovedEvent(val name: String) : ChessEvent()

    class CensoringYouEvent(val name: String) : ChessEvent()

    class NotLoggedInEvent(val name: String) : ChessEvent()

    class UnregisteredTellEvent(val name: String) : ChessEvent()

    class DrawOfferedEvent : ChessEvent()

    class DrawDeclinedEvent : ChessEvent()

    class DrawSentEvent : ChessEvent()

    class TakebackDeclinedEvent : ChessEvent()

    /** A clock setting: base time and increment, in seconds. */
    interface GameSettings2Clock {
        var timeSeconds: Int

        var incrementSeconds: Int
    }

    /**
     * The order of declaration is DISCONNECTED, CONNECTING, LOGGED_IN. connectionState falls back
     * to DISCONNECTED.
     */
    enum class ConnectionState {
        DISCONNECTED, CONNECTING, LOGGED_IN
    }

    /**
     * One console line, tagged with whether it was input or one of two output kinds. As a data
     * class it compares by both fields.
     */
    data class ConsoleLogLine(val type: Type, val line: String) {
        enum class Type {
            INPUT, OUTPUT_AAC, OUTPUT_USER
        }
    }

    override fun hashCode(): Int {
        // Hashes only accountName, matching equals.
        return accountName.hashCode()
    }

    fun resetSession() {
        // Does nothing while disconnected.
        engine?.onTick()
    }

    fun resetEngine() {
        // Does nothing while disconnected; otherwise it calls the engine's draw.
        engine?.draw()
    }

    fun sendAll() {
        // Forwards to the engine's resign; needs a live engine.
        engine!!.resign()
    }
}

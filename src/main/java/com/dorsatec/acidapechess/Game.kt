package com.dorsatec.acidapechess

import app.chess.board.Annotation2
import app.chess.board.GameOutcome
import app.chess.board.GameResult
import app.chess.board.GameTreeKt
import app.chess.board.Move
import app.chess.board.MoveGenerator
import app.chess.board.Position
import app.chess.board.Termination
import app.chess.board.TimeControl2
import app.ui.widget.App
import app.ui.widget.AppScoped
import com.dorsatec.acidapechess.clock.ClockTimeControlsKt
import com.dorsatec.acidapechess.clock.LiveClockGame
import com.dorsatec.acidapechess.core.AnalysisData
import com.dorsatec.acidapechess.player.core.GamePlayer
import com.pelnoria.apeapp.core.BaseComponent
import com.pelnoria.apeapp.core.DateTime
import com.pelnoria.apeapp.core.TreeNode
import com.pelnoria.apeapp.core.eventbus.EventBus
import com.pelnoria.apeapp.core.events.EmittersKt
import com.pelnoria.apeapp.core.observable2.MutableObservable
import com.pelnoria.apeapp.core.observable2.ObservableFactoryKt

/**
 * The model of one game shown by a GamePage: the players and the PGN tags, the variation tree
 * (the root's Position children are the main line, the first one the start position), the
 * result, and the hooks the kinds of game (PositionModel, TwoPlayerGame, EngineGame, ChessGame)
 * override. Changes are posted on its event bus.
 */
abstract class Game(private val appContext: BaseComponent) : AppScoped {
    val eventBus: EventBus = EventBus(appContext, this)

    override fun getAppContext(): BaseComponent = appContext

    override fun getApp(): App = AppScoped.DefaultDelegates.appOf(this)

    override fun scaleToDp(value: Int): Int = AppScoped.DefaultDelegates.toDpInt(this, value)

    override fun scaleToPixels(value: Int): Int = AppScoped.DefaultDelegates.toPixelsInt(this, value)

    /** The online account a server game is played on (ChessGame's); null for the others. */
    open fun getController(): ChessAccount? = null

    override fun scaleToPixelsFloat(value: Float): Float = AppScoped.DefaultDelegates.toPixelsFloat(this, value)

    /** Identifies the game among the open pages and on its server. */
    abstract val gameId: String

    /** Where the game comes from: one of the kind values of the companion. */
    abstract val kind: Int

    abstract val whiteTimeControl: TimeControl2

    abstract val blackTimeControl: TimeControl2

    // ---- tags and players ----

    var name: String? = null
    var eventName: String? = null
    var site: String? = null
    var round: String? = null
    var startTime: DateTime? = DateTime(System.currentTimeMillis())
    var finishTime: DateTime? = null

    var whiteId: Long? = null
    var blackId: Long? = null
    var whiteName: String? = null
    var blackName: String? = null
    var whiteTitle: String? = null
    var blackTitle: String? = null
    var whiteCountry: String? = null
    var blackCountry: String? = null
    var whiteRating: String? = null
    var blackRating: String? = null
    var whiteFideId: Long? = null
    var blackFideId: Long? = null

    /** The white player's tags as one player, as the game properties dialog edits them. */
    var whitePlayerInfo: GamePlayer
        get() = GamePlayer(if (whiteId != null) PlayerKind.REGISTERED_HUMAN else PlayerKind.HUMAN, whiteName, whiteTitle, whiteCountry, whiteRating?.toIntOrNull(), whiteFideId)
        set(value) {
            whiteName = value.name
            whiteTitle = value.title
            whiteCountry = value.country
            whiteRating = value.rating?.toString()
            whiteFideId = value.fideId
        }

    /** The black player's tags as one player. */
    var blackPlayerInfo: GamePlayer
        get() = GamePlayer(if (blackId != null) PlayerKind.REGISTERED_HUMAN else PlayerKind.HUMAN, blackName, blackTitle, blackCountry, blackRating?.toIntOrNull(), blackFideId)
        set(value) {
            blackName = value.name
            blackTitle = value.title
            blackCountry = value.country
            blackRating = value.rating?.toString()
            blackFideId = value.fideId
        }
    var whitePlayerType: PlayerKind = PlayerKind.HUMAN
    var blackPlayerType: PlayerKind = PlayerKind.HUMAN
    var whiteAnalysisData: AnalysisData? = null
    var blackAnalysisData: AnalysisData? = null

    /** The row of the game in the games database once it was stored there. */
    var gameDatabaseId: Long? = null

    /** Played without the pieces shown. */
    var isBlindfold: Boolean = false

    /** Replaces the game's page by the page of a follow-up game (a rematch); set by the page. */
    var replaceHandler: (GamePage) -> Unit = {}

    /**
     * The time control, as game_started logs it: once when both sides play on it, else white's
     * and black's, as the games' event names write them ("5+3", "5+0 - 4+0").
     */
    val titleText: String
        get() = if (whiteTimeControl == blackTimeControl) "$whiteTimeControl" else "$whiteTimeControl - $blackTimeControl"

    /** "White - Black", as the page title shows it. */
    val playersText: String
        get() = "$whiteNameOrDefault - $blackNameOrDefault"

    /** Whether the other side is at the board (online: connected). */
    var opponentPresent: Boolean = false

    val whiteNameOrDefault: String
        get() = whiteName ?: unknownWhite

    val blackNameOrDefault: String
        get() = blackName ?: unknownBlack

    // ---- the game tree ----

    var variationRoot: TreeNode<Annotation2> = newRoot(listOf(positionRules.startPosition()))
        set(value) {
            field = value
            hasUndoSnapshot = true
            eventBus.post(TreeChangedEvent())
        }

    /** The positions of the main line, the start position first. Setting it replaces the tree. */
    var moveList: List<Position>
        get() = GameTreeKt.getChildMoves(variationRoot)
        set(value) {
            variationRoot = newRoot(value)
        }

    /** Number of positions in the main line, the start position included. */
    val moveCount: Int
        get() = moveList.size

    val initialPosition: Position
        get() = GameTreeKt.getFirstMove(variationRoot)

    /** The last position of the main line: the one the next move is played from. */
    val currentNode: Position
        get() = GameTreeKt.getLastMove(variationRoot)

    /** Tree node of the last main-line position. */
    val currentMoveNode: TreeNode<Annotation2>
        get() = GameTreeKt.findLastMoveNode(variationRoot)

    /** Path of the last main-line position in the tree. */
    val lastPath: IntArray
        get() = GameTreeKt.findLastMoveNode(variationRoot).getPath()

    /** The engine's expected reply, shown while it thinks on the opponent's time. */
    var ponderMove: Move? = null

    /**
     * Makes position the last one of the main line: a position already on it (a take back) cuts
     * the line after it, any other one is appended. Announced as a PositionUpdate.
     */
    open fun addPosition(position: Position) {
        val line = variationRoot.getChildren()
        val index = line.indexOfFirst { it.getValue() === position }
        if (index >= 0) {
            while (variationRoot.getChildCount() > index + 1) {
                variationRoot.removeChildAt(variationRoot.getChildCount() - 1)
            }
        } else {
            variationRoot.addChild(position)
        }
        hasUndoSnapshot = true
        EmittersKt.emitUnit(engineMoveState.onChanged)
        eventBus.post(PositionUpdate(this, position))
    }

    /**
     * Ends the game when the main line ends in mate, stalemate or a rule draw; returns the result
     * then, else null. fromEngine tells who made the last move.
     */
    open fun checkGameOver(fromEngine: Boolean): GameResult? {
        if (isFinished) {
            return result
        }
        val ended = positionRules.findEndedResult(moveList, MoveGenerator.INSTANCE.legalMoves(currentNode)) ?: return null
        result = ended
        return ended
    }

    // ---- result ----

    var isFinished: Boolean = false
        private set

    /** Marks the game finished (or open again) without a result. */
    fun setFinished(finished: Boolean) {
        isFinished = finished
    }

    /** The game's result; setting one ends the game and stores it at the end of the tree. */
    var result: GameResult? = null
        set(value) {
            field = value
            hasUndoSnapshot = true
            if (value != null) {
                isFinished = true
                clocksRunning = false
                finishTime = DateTime(System.currentTimeMillis())
            }
            applyResult(variationRoot, value)
            eventBus.post(ResultEvent(this, value))
        }

    fun hasResult(): Boolean = result != null

    /** Stores the result in the tree under subject (the whole game when subject is the root). */
    open fun applyResult(subject: TreeNode<Annotation2>, result: GameResult?) {
        if (result != null) {
            GameTreeKt.setLastInfo(subject, result)
        }
    }

    /**
     * Whether the game can still be taken back to its state before the last change: set by each
     * change (tree, position added, result, a move its page adds to the tree), cleared where a
     * game is set up or loaded.
     */
    var hasUndoSnapshot: Boolean = false

    /** Forgets the undo snapshot: the current state is the one to keep. */
    fun clearUndoFlag() {
        hasUndoSnapshot = false
    }

    // ---- what the page may offer (all off for a plain model) ----

    /** Whether the side to move is the engine's. */
    val engineMove: Boolean
        get() = humanColor().let { side ->
            side != PlayerSide.BOTH && side != PlayerSide.NONE &&
                    (side == PlayerSide.WHITE) != currentNode.isWhiteToMove()
        }

    /**
     * [engineMove] as a property pages bind to (the puzzle page's hint is enabled while it is
     * false): read from the game, announced with each position added.
     */
    fun isEngineTurn(): MutableObservable<Boolean> = engineMoveState

    private var engineMoveValue: Boolean
        get() = engineMove
        set(value) {}

    private val engineMoveState: MutableObservable<Boolean> = ObservableFactoryKt.createFlowProperty(this::engineMoveValue)

    /** Which side the user plays: BOTH at one device, NONE when only watching. */
    open fun humanColor(): PlayerSide = PlayerSide.BOTH

    /** Whether the clocks can be paused now (once the game is under way). */
    open val canPauseTimer: Boolean
        get() = false

    /** Whether the game can still be undone as a whole (only at its start). */
    open val canUnget: Boolean
        get() = false

    open val doubleTapAsActivate: Boolean
        get() = false

    /** Whether the game can be aborted now: by default while it can be undone as a whole (at its start). */
    open fun canAbort(): Boolean = canUnget
    open fun canResign(): Boolean = false
    open fun canOfferDraw(): Boolean = false
    open fun canRematch(): Boolean = false
    open fun canSave(): Boolean = false
    open fun supportsTakeback(): Boolean = false
    open fun isLocal(): Boolean = false
    open fun hasEngineOpponent(): Boolean = false
    open fun isOpponentThinking(): Boolean = false
    open fun isEngineViewExpanded(): Boolean = false
    open fun isPaused(): Boolean = false
    open fun showsClocks(): Boolean =
        whiteTimeControl != TimeControl2.getInfinite() || blackTimeControl != TimeControl2.getInfinite()

    /** The drawable shown for this kind of game. */
    open fun getOptionsBackgroundResourceId(): Int = 0

    /** Subpages the game adds to its page (engine output, chat). */
    open fun createSubpages(): List<SubpageBase> = emptyList()

    // ---- lifecycle hooks, called by the page ----

    private var started = false

    /** Called once when the page shows the game first. */
    open fun startGame() {
        started = true
        if (startTime == null) {
            startTime = DateTime(System.currentTimeMillis())
        }
    }

    val isStarted: Boolean
        get() = started

    /** The first move was made on the board: the game runs from now on. */
    open fun startPlaying() {
        eventBus.post(RefreshEvent())
    }

    /** A move made on the board by the user (fromEngine false) or its engine. */
    open fun makeMove(move: Move, fromEngine: Boolean) {
        addPosition(currentNode.withMove(move, false))
        checkGameOver(fromEngine)
    }

    /** Takes back count half moves of the main line. */
    open fun takeBack(count: Int) {
        addPosition(moveList[maxOf(0, moveCount - 1 - count)])
    }

    open fun setPaused(paused: Boolean) {
    }

    /** Brings the clock display up to date. */
    open fun syncClock() {
    }

    /** The game's chess clock (the page shows it), made when first asked for. */
    val clock: LiveClockGame by lazy { LiveClockGame(getApp()) }

    /** System.nanoTime() from which the side to move's thinking time counts. */
    var clockBaseNanos: Long = 0L
        private set

    protected fun setClockBase(nanos: Long) {
        clockBaseNanos = nanos
        eventBus.post(RefreshEvent())
    }

    /**
     * The page's clock takes the last position's times, running (with [showsClocks]) while
     * [running]; at the result it stops.
     */
    protected fun showClockState(running: Boolean) {
        val position = currentNode
        if (isFinished) {
            clock.stop()
        } else {
            clock.setState(position.whiteClock, position.blackClock, position.isWhiteToMove,
                    ClockTimeControlsKt.forMove(whiteTimeControl, position), ClockTimeControlsKt.forMove(blackTimeControl, position),
                    position, showsClocks() && running)
        }
    }

    /** Replaces the whole game by a new start position. */
    fun setStartPosition(position: Position) {
        moveList = listOf(position)
    }

    open fun agreeDraw() {
    }

    /** The user's side resigns (at one device, the side to move): the other side wins. */
    open fun resignCurrentSide() {
        if (!isFinished) {
            val whiteResigns = if (humanColor() == PlayerSide.BOTH) currentNode.isWhiteToMove() else humanColor() == PlayerSide.WHITE
            result = GameResult(if (whiteResigns) GameOutcome.BLACK_WINS else GameOutcome.WHITE_WINS, Termination.RESIGN)
        }
    }

    open fun rematch() {
    }

    open fun abort() {
        if (!isFinished) {
            result = GameResult(GameOutcome.UNFINISHED, Termination.ABORT)
        }
    }

    open fun onShown() {
    }

    /** A move offered to the user (a hint); while one is shown the engine's status stays. */
    var proposedMove: Move? = null

    /** Whether the clocks run: from startClocks until the result. */
    var clocksRunning: Boolean = false
        private set

    /** Whether the clocks were started (startClocks). */
    val isClockStarted: Boolean
        get() = clocksRunning

    /** Starts the clocks with the side to move; thinking time counts from now. */
    fun startClocks() {
        clocksRunning = true
        setClockBase(System.nanoTime())
    }

    /** Asks the page to show node (a tree node of this game). */
    fun selectNode(node: TreeNode<Annotation2>, animate: Boolean, force: Boolean) {
        eventBus.post(SelectNodeEvent(node.getPath(), animate, force))
    }

    /** The page should rebuild its layout (subpages added or changed). */
    fun relayout() {
        eventBus.post(RefreshEvent())
    }

    /** The engine's state changed: the page refreshes what it shows of it. */
    open fun updateEngineStatus() {
        eventBus.post(RefreshEvent())
    }

    open fun onEngineStopped() {
        updateEngineStatus()
    }

    /** Ends the game's connections; the page calls it when it closes. */
    open fun close() {
    }

    // ---- offers in a server game, as its session reports them (ChessGame forwards them) ----

    /** The opponent asks to take back halfMoves half moves. */
    open fun onTakebackOffered(halfMoves: Int) {
    }

    open fun onTakebackDeclined() {
    }

    /** The server sent the user's draw offer. */
    open fun onDrawSent() {
    }

    open fun onDrawOffered() {
    }

    open fun onDrawDeclined() {
    }

    /** The opponent added seconds to the user's clock. */
    open fun onTimeAdded(seconds: Int) {
    }

    private fun newRoot(positions: List<Position>): TreeNode<Annotation2> {
        val root = TreeNode<Annotation2>(null)
        for (position in positions) {
            root.addChild(position)
        }
        return root
    }

    /** White and black clock times in ms as the server sent them. */
    class Clocks(val whiteTime: Int, val blackTime: Int)

    /** The page should rebuild what it shows of the game. */
    class RefreshEvent

    /** The game started: the clocks run. */
    class StartedEvent

    /** The tree was replaced. */
    class TreeChangedEvent

    /** The page should show the node at path. */
    class SelectNodeEvent(val path: IntArray, val animate: Boolean, val force: Boolean)

    /** A position was added to the main line. */
    class PositionUpdate(val game: Game, val position: Position)

    class ResultEvent(val game: Game, val result: GameResult?)

    companion object {
        /** Position's rules (its Java Companion field, hidden from Kotlin by the nested class). */
        private val positionRules: Position.Companion = (Position::Companion).get()

        /** A position not yet in the game's move list. */
        val indexNone: Int = -1

        val defaultKindValue: Int = 0
        val twoPlayerKind: Int = 1
        val engineGameKind: Int = 2
        val kindWhiteValue: Int = 3
        val kindDrawValue: Int = 4
        val kindFlagValue: Int = 5
        val kindDisconnectValue: Int = 6

        const val EMPTY_STRING: String = ""
        val unknownRating: String = "?"
        val unknownEvent: String = "?"
        val unknownWhite: String = "?"
        val unknownBlack: String = "?"
        val white: String = "White"
        val black: String = "Black"
    }
}

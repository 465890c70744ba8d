/*
 * Runs a local game between one human and a chess engine backend, keeping the clocks, player
 * details and result in the base Game. The constructor fills in player details by colour and seeds
 * the clocks. startGame starts the engine in a coroutine and then beginTurn starts the clocks and
 * asks for a search if the engine moves first. Human moves come through makeMove and engine moves
 * through the BestMoveEvent handler and applyEngineMove; both go through applyMove, which checks
 * legality, times the move and adds the new position. Flags such as applyingMove, awaitingEngine,
 * expectedMove and pendingMoveIndex decide whether a move is played now, deferred, buffered, or
 * taken from the move list instead of the engine.
 */
package com.dorsatec.acidapechess

import app.chess.board.Comment
import app.chess.board.Annotation2
import app.chess.board.GameOutcome
import app.chess.board.GameResult
import app.chess.board.Move
import app.chess.board.CastlingSquares
import app.chess.board.GameTreeKt
import app.chess.board.Position
import app.chess.board.Termination
import app.chess.board.TimeControl2
import android.os.Looper
import app.ui.widget.App
import app.ui.widget.DialogsKt
import app.ui.widget.launch as launchWithProgress
import com.pelnoria.apeapp.android.ui.AppContextKt
import com.pelnoria.apeapp.core.Assertions
import com.pelnoria.apeapp.core.TreeNode
import com.pelnoria.apeapp.core.eventbus.Subscribe
import com.pelnoria.apeapp.core.logging.Log2
import com.pelnoria.apeapp.core.TextUtils2
import com.dorsatec.acidapechess.core.AppAccessorsKt
import com.dorsatec.acidapechess.appcommon.AppAccessorsKt as AppCommonAccessorsKt
import com.dorsatec.acidapechess.engine.core.EngineException
import com.dorsatec.acidapechess.engine.core.EnginePersonality
import com.dorsatec.acidapechess.engine.core.SearchRequest
import kotlinx.coroutines.launch
import java.util.UUID

/**
 * The constructor is private; games are built by create, which starts the backend first and hands
 * it in here.
 */
internal class EngineGame private constructor(
    app: App,
    private val engineConfig: EngineConfig,
    private val engine: EngineBackend,
    private val engineSkill: Int,
    private val engineTime: Int,
    private val personality: EnginePersonality?,
    private val ready: Boolean,
    list: List<Position>,
    private val playerColor: PlayerSide,
    private val whiteTime: TimeControl2,
    private val blackTime: TimeControl2,
) : Game(app) {
    /**
     * A fresh random id is drawn for each instance, so a rematch gets its own id.
     */
    override val gameId: String = UUID.randomUUID().toString()

    /**
     * Holds the string form of what getHashSizeFor returns for engineTime, personality and the
     * engine's book, or null when that returns null; it is used as the rating of the engine's
     * side.
     */
    private val engineRating: String?

    init {
        opponentPresent = true
        // Each side's type is decided on its own by comparing playerColor with that side.
        whitePlayerType = if (playerColor == PlayerSide.WHITE) PlayerKind.HUMAN else PlayerKind.ENGINE
        blackPlayerType = if (playerColor == PlayerSide.BLACK) PlayerKind.HUMAN else PlayerKind.ENGINE
        engineRating = engineConfig.getHashSizeFor(engineTime, personality, engine.book)?.toString()
        // The human side shows the default player's name, or "Human" when there is no default
        // player; the engine side shows the engine's display name for engineTime and personality.
        whiteName = if (playerColor == PlayerSide.WHITE) {
            AppAccessorsKt.getHumanPlayerManager(this).defaultPlayer?.name ?: TextUtils2.unchanged("Human")
        } else {
            engine.getDisplayNameWithBook(engineTime, personality)
        }
        blackName = if (playerColor == PlayerSide.BLACK) {
            AppAccessorsKt.getHumanPlayerManager(this).defaultPlayer?.name ?: TextUtils2.unchanged("Human")
        } else {
            engine.getDisplayNameWithBook(engineTime, personality)
        }
        // Country, title and FIDE id come only from the default player on the human side; the
        // engine side gets null.
        whiteCountry = if (playerColor == PlayerSide.WHITE) AppAccessorsKt.getHumanPlayerManager(this).defaultPlayer?.country else null
        blackCountry = if (playerColor == PlayerSide.BLACK) AppAccessorsKt.getHumanPlayerManager(this).defaultPlayer?.country else null
        whiteTitle = if (playerColor == PlayerSide.WHITE) AppAccessorsKt.getHumanPlayerManager(this).defaultPlayer?.title else null
        blackTitle = if (playerColor == PlayerSide.BLACK) AppAccessorsKt.getHumanPlayerManager(this).defaultPlayer?.title else null
        // The human side's rating is the default player's rating as text; the engine side's rating
        // is engineRating.
        whiteRating = if (playerColor == PlayerSide.WHITE) AppAccessorsKt.getHumanPlayerManager(this).defaultPlayer?.rating?.toString() else engineRating
        blackRating = if (playerColor == PlayerSide.BLACK) AppAccessorsKt.getHumanPlayerManager(this).defaultPlayer?.rating?.toString() else engineRating
        whiteFideId = if (playerColor == PlayerSide.WHITE) AppAccessorsKt.getHumanPlayerManager(this).defaultPlayer?.fideId else null
        blackFideId = if (playerColor == PlayerSide.BLACK) AppAccessorsKt.getHumanPlayerManager(this).defaultPlayer?.fideId else null
        // With equal controls one value is printed, giving "<control> engine game"; with unequal
        // controls both are printed, white's first.
        eventName = if (whiteTimeControl == blackTimeControl) {
            TextUtils2.unchanged("%s engine game").format(whiteTimeControl)
        } else {
            TextUtils2.unchanged("%s - %s engine game").format(whiteTimeControl, blackTimeControl)
        }
        // moveList is assigned before currentNode is read below; the adjusted copy of that node
        // then replaces the last entry.
        moveList = list
        // The clocks start from the last position's times; a clock not yet set starts with its
        // time control's initial milliseconds.
        val last = currentNode.copy()
        // A clock at zero or below counts as unset.
        if (last.whiteClock <= 0) last.whiteClock = whiteTimeControl.firstPeriodBaseWithIncrementMillis
        if (last.blackClock <= 0) last.blackClock = blackTimeControl.firstPeriodBaseWithIncrementMillis
        // All earlier positions are kept, and only the last one is swapped for the copy with its
        // clocks filled in.
        moveList = list.dropLast(1) + last
        // A flag ends the game on time while auto flag is on: the flagged side loses.
        clock.flagEvent.subscribe {
            // Once the game is finished, a later flag leaves the result alone, and with auto flag
            // off a flag changes nothing.
            if (!isFinished && AppAccessorsKt.getSettingsManager(this).autoFlag) {
                // isWhiteFlagged picks the loser: white flagged gives BLACK_WINS, otherwise
                // WHITE_WINS.
                result = GameResult(if (clock.isWhiteFlagged) GameOutcome.BLACK_WINS else GameOutcome.WHITE_WINS, Termination.FLAG)
            }
        }
        // This object subscribes to both the engine's bus and the activity's bus; close
        // unregisters from the activity bus and closes the engine.
        engine.eventBus.register2(this)
        AppAccessorsKt.getAacActivity(this).eventBus.register2(this)
    }

    /**
     * While true, best moves from the engine are stored in pendingMove instead of played. Only the
     * latest one is kept, and flushPendingMove plays it.
     */
    private var awaitingEngine: Boolean = false
    private var pendingMove: EngineBackend.BestMoveEvent? = null
    /**
     * The base for measuring thinking time. beginTurn, startPlaying and each move that leaves the
     * game running set it, and setPaused shifts it forward by the time spent paused.
     */
    private var lastMoveNanos: Long = 0L
    /** Time at which the clock was stopped, or 0 if the clock is not stopped. */
    private var pauseStartNanos: Long = 0L
    /**
     * Move the engine is pondering on, if any.
     */
    private var expectedMove: Move? = null
    /**
     * if >= 0, there is a certain position that should be made, instead of asking the engine
     */
    private var pendingMoveIndex: Int = -1
    /**
     * Created in createSubpages; applyResult and close drop it.
     */
    private var engineView: EngineComputationsView? = null

    /**
     * True only while applyEngineMove is running; makeMove calls in that window are stored in
     * deferredMove and replayed afterwards.
     */
    private var applyingMove: Boolean = false
    private var deferredMove: PendingMove? = null

    /**
     * Makes close run its cleanup only once.
     */
    private var closed: Boolean = false

    /**
     * Set by startPlaying. Until then, thinking time is recorded and the clock shown only once two
     * moves exist.
     */
    private var started: Boolean = false

    override val whiteTimeControl: TimeControl2
        get() = whiteTime

    override val blackTimeControl: TimeControl2
        get() = blackTime

    override val kind: Int
        get() = Game.engineGameKind

    /**
     * Example: at move 1 with white to move and play not started, this is false; once black is to
     * move, or at move 2 and later, it is true, unless the engine runs with no clock.
     */
    override val canPauseTimer: Boolean
        get() = engine.clockMode != EngineBackend.noClockMode &&
                (started || currentNode.fullMoveNumber >= 2 || !currentNode.isWhiteToMove)
    /**
     * An unfinished game can be undone only while it has fewer than three moves.
     */
    override val canUnget: Boolean
        get() = !isFinished && moveCount < 3

    override val doubleTapAsActivate: Boolean
        get() = true

    /**
     * Called only after engine.startGame has succeeded. The search is sent only when the engine is
     * the side to move.
     */
    private fun beginTurn() {
        startClocks()
        lastMoveNanos = System.nanoTime()
        eventBus.post(Game.StartedEvent())
        if (engineMove) {
            sendPosition()
        }
    }

    override fun canAbort(): Boolean {
        return true
    }

    /**
     * Only games without a database id are logged as newly started engine games.
     */
    override fun startGame() {
        super.startGame()

        // The side to move in the first node tells the engine whether white moves first.
        val whiteMovesFirst = GameTreeKt.getFirstMove(variationRoot).isWhiteToMove
        if (gameDatabaseId == null) {
            AppCommonAccessorsKt.getGameMenu(this).logEngineGameStarted(
                engineConfig.nameKey,
                titleText,
                playerColor == PlayerSide.WHITE,
                GameTreeKt.getFirstMove(variationRoot).isChess960,
                isBlindfold,
            )
        }
        // If the engine throws EngineException, a dialog is shown and beginTurn is skipped, so the
        // clocks never start and no search is sent.
        app.launch {
            try {
                engine.startGame(
                    engineSkill,
                    engineTime,
                    personality,
                    whiteMovesFirst,
                    ready,
                    whiteTimeControl,
                    blackTimeControl,
                )
            } catch (e: EngineException) {
                Log2.trace { "cannot initialize engine game: ${e.message}" }
                DialogsKt.showMessage(
                    app,
                    TextUtils2.unchanged("Cannot Start Engine Game"),
                    TextUtils2.unchanged("The engine could not be initialized."),
                    null,
                )
                return@launch
            }
            beginTurn()
        }
    }

    override fun startPlaying() {
        // started is set and the timing base reset before the base class runs, so thinking time
        // counts from this moment.
        started = true
        lastMoveNanos = System.nanoTime()
        super.startPlaying()
    }


    /**
     * Does nothing once a result exists. Otherwise the game ends as unfinished by abort, the
     * message is added to the root in parentheses, for example "(engine has exited)", and the last
     * move node is selected.
     */
    private fun abortGame(message: String) {
        if (isFinished)
            return
        result = GameResult(GameOutcome.UNFINISHED, Termination.ABORT)
        variationRoot.addChild(Comment("($message)"))
        selectNode(GameTreeKt.findLastMoveNode(variationRoot), false, true)
    }

    override fun syncClock() {
        // The clock base is taken from lastMoveNanos, and the clock is shown once play has started
        // or two moves exist.
        setClockBase(lastMoveNanos)
        // The clock runs as applyMove times the moves.
        showClockState(started || moveCount >= 2)
    }

    /**
     * Must run on the main thread with pendingMoveIndex set, or the checks throw. Instead of
     * asking the engine, it plays the position stored at that index, clears the index and any
     * ponder expectation, and searches again if the engine is now to move.
     */
    private fun playQueuedEngineMove() {
        Assertions.check(Looper.myLooper() == Looper.getMainLooper())
        check(pendingMoveIndex != -1)
        // The time is read before the position is added, and it becomes the new timing base.
        val nowNanos = System.nanoTime()
        val pendingMove = moveList[pendingMoveIndex] as Position
        pendingMoveIndex = -1
        expectedMove = null
        addPosition(pendingMove)
        engineView?.setEngineMove(engineMove)
        lastMoveNanos = nowNanos
        if (engineMove) {
            sendPosition()
        }
    }

    /**
     * Ignored once the game is finished. The ponder move, when present, becomes both the displayed
     * ponderMove and the expectedMove that makeMove compares the human's reply against.
     */
    private fun applyEngineMove(bestMove: EngineBackend.BestMoveEvent) {
        if (isFinished)
            return
        // A makeMove that reaches this object while applyMove runs is held instead of being
        // applied in the middle of this one.
        applyingMove = true
        applyMove(bestMove.bestMove, false)
        ponderMove = bestMove.ponder
        expectedMove = bestMove.ponder
        val ponder = bestMove.ponder
        if (ponder != null) {
            val ts = newTurnState()
            // The engine ponders on the request built from the whole move list, which now includes
            // its own move, together with the move it expects from the human.
            engine.ponder(ts.startPosition, ts.moves, ts.whiteClock, ts.blackClock, ponder)
        }
        applyingMove = false
        // Only one deferred move is kept; it is replayed now that applyingMove is false and then
        // cleared.
        when (val deferredMove = deferredMove) {
            null -> Unit
            else -> {
                makeMove(deferredMove.move, deferredMove.fromEngine)
                this.deferredMove = null
            }
        }
    }

    /**
     * Plays a move, or defers it while an engine move is being applied. After the move, if the
     * game goes on and the engine was pondering, a correct guess gets ponderHit; a wrong guess
     * starts a fresh search from the new position. With no ponder guess, the position is simply
     * sent.
     */
    override fun makeMove(move: Move, fromEngine: Boolean) {
        if (applyingMove) {
            deferredMove = PendingMove(move, fromEngine)
            return
        }
        ponderMove = null
        val newPosition = applyMove(move, fromEngine)
        // An illegal move makes applyMove return null, and this check throws.
        check(newPosition != null) { "invalid move $move for $newPosition" }
        if (!isFinished) {
            val expectedMove = expectedMove
            // The expectation is cleared first, so each ponder guess is tested against just one
            // move.
            this.expectedMove = null
            when {
                expectedMove != null -> {
                    if (expectedMove == move) {
                        engine.ponderHit()
                    } else {
                        val ts = newTurnState()
                        engine.searchAfterPonderMiss(ts.startPosition, ts.moves, ts.whiteClock, ts.blackClock)
                    }
                }
                else -> sendPosition()
            }
        }
    }

    /**
     * Returns the new position, or null for an illegal move. In that case the engine's
     * onIllegalMove is called and nothing is added.
     */
    private fun applyMove(move: Move, fromEngine: Boolean): Position? {
        Log2.trace { move.toString() }
        val curNanos = System.nanoTime()
        val deltaNanos = curNanos - lastMoveNanos
        val node = currentNode
        val moveCount = moveCount
        // Thinking time is only recorded once the game is under way
        val thinkMillis: Int =
                if (!AppAccessorsKt.requireChessApp(this).debugInfo.isFreezeGameClocks && (started || moveCount >= 2)) {
                    (deltaNanos / 1_000_000).toInt()
                } else {
                    0
                }
        // The thinking time and both time controls are passed together to Position.applyMove.
        val timing = CastlingSquares(
                thinkMillis,
                whiteTimeControl,
                blackTimeControl
        )
        if (!move.isLegal(node)) {
            engine.onIllegalMove()
            return null
        }
        val newPosition = node.copy()
        newPosition.applyMove(move, timing)
        addPosition(newPosition)
        engineView?.setEngineMove(engineMove)
        // The timing base is advanced only when checkGameOver reports no end, so a finishing move
        // leaves it as it was.
        if (checkGameOver(fromEngine) == null) {
            lastMoveNanos = curNanos
        }
        return newPosition
    }

    override fun isOpponentThinking(): Boolean {
        return engine.isBusy()
    }

    override fun agreeDraw() {
        val result = GameResult(GameOutcome.DRAW, Termination.DRAW)
        this.result = result
    }

    /**
     * Builds the search input from the full move list and both time controls; search, ponder and
     * searchAfterPonderMiss all read it.
     */
    private fun newTurnState(): SearchRequest {
        return SearchRequest(moveList, whiteTimeControl, blackTimeControl)
    }

    private fun sendPosition() {
        val ts = newTurnState()
        engine.search(ts.startPosition, ts.moves, ts.whiteClock, ts.blackClock)
    }

    fun resetEngine() {
        engine.reset()
    }

    fun setEngineLevel(level: Int) {
        engine.setLevel(level)
    }

    /**
     * Stops buffering and plays the buffered best move, if there is one. A buffered move is
     * dropped without being played if the game has finished.
     */
    fun flushPendingMove() {
        awaitingEngine = false
        val bestMove = pendingMove
        if (bestMove != null) {
            pendingMove = null
            if (!isFinished)
                applyEngineMove(bestMove)
        }
    }

    /**
     * From now on, best moves are stored for flushPendingMove instead of played.
     */
    fun holdPendingMoves() {
        awaitingEngine = true
    }

    /** Drops the engine's running search: its move is not played. */
    fun cancelEngineMove() {
        engine.stopSearch()
    }

    /**
     * The engine is paused as well. On resume, the paused span is added to lastMoveNanos, so three
     * seconds of pause move the base 3,000,000,000 ns later and are not counted as thinking time.
     */
    override fun setPaused(paused: Boolean) {
        engine.setPaused(paused)
        if (paused) {
            pauseStartNanos = System.nanoTime()
        } else {
            val pausedNanos = System.nanoTime() - pauseStartNanos
            lastMoveNanos += pausedNanos
            pauseStartNanos = 0L
        }
    }

    /**
     * When a result is set on the root, the engine is closed, and the analysis view is
     * unsubscribed, closed if it still has a parent container, and dropped.
     */
    override fun applyResult(subject: TreeNode<Annotation2>, result: GameResult?) {
        super.applyResult(subject, result)
        if (result != null && subject === variationRoot) {
            engine.close()
            engineView?.let {
                it.eventBus.unregister(this)
                if (it.parentContainer != null) {
                    it.close()
                }
                engineView = null
            }
        }
    }

    /**
     * Repeated calls return at once. The view and activity subscriptions are removed and the
     * engine closed before the base class closes.
     */
    override fun close() {
        if (closed)
            return
        closed = true
        engineView?.let {
            it.eventBus?.unregister(this)
        }
        engineView = null
        engine.close()
        AppAccessorsKt.getAacActivity(this).eventBus.unregister(this)
        super.close()
    }

    override fun onShown() {
        super.onShown()
        // The engine status is refreshed only when no move is being proposed.
        if (proposedMove == null) {
            updateEngineStatus()
        }
    }

    override fun supportsTakeback(): Boolean {
        return true
    }

    @Subscribe
    fun onEvent(c: SubpageBase.SubpageChangedEvent) {
        relayout()
    }

    override fun canResign(): Boolean {
        return true
    }

    override fun showsClocks(): Boolean {
        // Clocks are hidden whenever the engine runs with no clock, whatever the base class says.
        return engine.clockMode != EngineBackend.noClockMode && super.showsClocks()
    }

    /**
     * Starts a new game from the initial position only, with the player's colour resolved, and
     * shows it in a new page handed to replaceHandler. If creation fails, the helper has already
     * shown a message and nothing is opened.
     */
    override fun rematch() {
        app.launchWithProgress(TextUtils2.unchanged("Creating Game"), true, true) {
            // The rematch swaps colours, so the time controls swap too
            val g = createOrDisplayError(
                this@EngineGame.app,
                engineConfig,
                engineSkill,
                engineTime,
                personality,
                ready,
                listOf(initialPosition),
                playerColor.resolve(),
                blackTimeControl,
                whiteTimeControl,
            )
            if (g != null) {
                val s = GamePage(
                    AppContextKt.getContext(this@EngineGame),
                    g,
                )
                s.show(isBlindfold) {
                    replaceHandler.invoke(it)
                }
            }
        }
    }

    override fun canRematch(): Boolean {
        return true
    }

    override fun hasEngineOpponent(): Boolean {
        return true
    }

    override fun isLocal(): Boolean {
        return true
    }

    override fun canOfferDraw(): Boolean {
        return true
    }

    override fun isEngineViewExpanded(): Boolean {
        // With no view, this is false.
        return engineView?.isVisibleOrPinned ?: false
    }

    /**
     * The new view is subscribed to and kept, so later moves update its engine-move flag.
     */
    override fun createSubpages(): List<SubpageBase> {
        val v = EngineComputationsView(AppContextKt.getContext(this), engineConfig, engine, null, null, null)
        v.setEngineMove(engineMove)
        v.eventBus.register2(this)
        engineView = v
        return listOf(v)
    }

    override fun isPaused(): Boolean {
        return pauseStartNanos != 0L
    }

    override fun humanColor(): PlayerSide {
        return playerColor
    }

    override fun canSave(): Boolean {
        return true
    }

    override fun getOptionsBackgroundResourceId(): Int {
        return 2131165410
    }

    /**
     * Example with no queued index: 10 moves and count 2 give index 7. An existing index steps
     * back by count, never below 0. During a search, only the search is stopped here; the
     * UnavailableEvent handler plays the queued position when an index is set.
     */
    override fun takeBack(count: Int) {
        if (pendingMoveIndex != -1) {
            pendingMoveIndex = (pendingMoveIndex - count).coerceAtLeast(0)
        } else {
            pendingMoveIndex = moveCount - 1 - count
        }
        if (engine.isSearching()) {
            engine.stopSearch()
        } else {
            playQueuedEngineMove()
        }
    }

    @Subscribe
    fun onEvent(bestMove: EngineBackend.BestMoveEvent) {
        // Best moves are buffered while holdPendingMoves is in effect, otherwise played at once.
        if (awaitingEngine) {
            pendingMove = bestMove
        } else {
            applyEngineMove(bestMove)
        }
    }

    @Subscribe
    fun onEvent(a: EngineBackend.OptionSlotEvent) {
        // A non-null expectedMove means the engine is searching on the human's time, so the line
        // is reported as a ponder line.
        val ponder = expectedMove
        if (ponder != null) {
            showPonderSearchInfo(a.option, a.slot)
        } else {
            showSearchInfo(a.option, a.slot)
        }
    }

    @Subscribe
    fun onEvent(e: EngineBackend.PvEvent) {
        val pv = e.pvInfo ?: return
        // Only the first multi-PV line is shown. A black player means the engine is white, so the
        // line goes to white's analysis data.
        if (pv.multiPvIndex != 1) return
        if (playerColor == PlayerSide.BLACK) {
            showPrincipalVariation(true, pv)
        } else {
            showPrincipalVariation(false, pv)
        }
    }

    @Subscribe
    fun onEvent(e: EngineBackend.ExitedEvent) {
        // abortGame checks again whether the game is finished.
        if (!isFinished) {
            abortGame(TextUtils2.unchanged("engine has exited"))
        }
    }

    @Subscribe
    fun onEvent(e: EngineBackend.IllegalMoveEvent) {
        abortGame(TextUtils2.unchanged("engine has made an illegal move"))
    }

    @Subscribe
    fun onEvent(e: EngineBackend.InvalidDataEvent) {
        abortGame(TextUtils2.unchanged("engine has sent invalid data"))
    }

    @Subscribe
    fun onEvent(e: EngineBackend.StoppedEvent) {
        // onEngineStopped runs only when no move is being proposed.
        if (proposedMove == null) {
            onEngineStopped()
        }
    }

    @Subscribe
    fun onEvent(e: EngineBackend.NoMoveEvent) {
        // When the engine has no move, the human's side wins by resignation: a white player gives
        // WHITE_WINS, any other colour BLACK_WINS.
        val result = GameResult(
            if (playerColor == PlayerSide.WHITE) GameOutcome.WHITE_WINS else GameOutcome.BLACK_WINS,
            Termination.RESIGN)
        this.result = result
    }

    @Subscribe
    fun onEvent(e: EngineBackend.InfoEvent) {
        onEngineInfo(engine, e.info)
    }

    @Subscribe
    fun onEvent(error: EngineBackend.ErrorEvent) {
        onEngineError(engine, error.message)
    }

    @Subscribe
    fun onEvent(e: EngineBackend.UnavailableEvent) {
        // Plays a position queued by takeBack, if there is one.
        if (pendingMoveIndex != -1) {
            playQueuedEngineMove()
        }
    }

    /** The engine's search line for [slot]; [ponder] while it thinks on the human's time. */
    private fun showSearchInfo(option: BestMove?, slot: Int, ponder: Boolean = false) {
        // Only logs the line and refreshes the status; the option itself is not shown here.
        Log2.trace { "slot $slot ponder=$ponder: $option" }
        updateEngineStatus()
    }

    private fun showPonderSearchInfo(option: BestMove?, slot: Int) {
        showSearchInfo(option, slot, true)
    }

    /** Shows the engine's principal variation as the analysis data of its side. */
    private fun showPrincipalVariation(engineIsWhite: Boolean, pv: EngineBackend.PvInfo) {
        if (engineIsWhite) {
            whiteAnalysisData = pv.toResult()
        } else {
            blackAnalysisData = pv.toResult()
        }
        updateEngineStatus()
    }

    private fun onEngineInfo(engine: EngineBackend, info: String) {
        Log2.info { "${engine.engineName}: $info" }
    }

    private fun onEngineError(engine: EngineBackend, message: String) {
        // Engine errors appear as a dialog titled with the engine's name.
        DialogsKt.showMessage(app, engine.engineName, message, null)
    }

    /**
     * One makeMove call held back while an engine move is applied.
     */
    private class PendingMove(val move: Move, val fromEngine: Boolean)

    companion object {
        suspend fun create(
            app: App,
            config: EngineConfig,
            engineSkill: Int,
            engineTime: Int,
            personality: EnginePersonality?,
            ready: Boolean,
            list: List<Position>,
            gamePlayerColor: PlayerSide,
            whiteTime: TimeControl2,
            blackTime: TimeControl2,
        ): EngineGame {
            // The backend is started before the game exists; an EngineException from here reaches
            // the caller.
            val backend = EngineBackend.create(config)
            return EngineGame(
                app,
                config,
                backend,
                engineSkill,
                engineTime,
                personality,
                ready,
                list,
                gamePlayerColor,
                whiteTime,
                blackTime,
            )
        }

        suspend fun createOrDisplayError(
            app: App,
            config: EngineConfig,
            engineSkill: Int,
            engineTime: Int,
            personality: EnginePersonality?,
            ready: Boolean,
            list: List<Position>,
            gamePlayerColor: PlayerSide,
            whiteTime: TimeControl2,
            blackTime: TimeControl2,
        ): EngineGame? {
            // Only an EngineException is caught here. The dialog shows the engine manager's
            // permission message when the config needs file permission, and a generic message
            // otherwise, and null is returned.
            val g = try {
                create(
                    app,
                    config,
                    engineSkill,
                    engineTime,
                    personality,
                    ready,
                    list,
                    gamePlayerColor,
                    whiteTime,
                    blackTime,
                )
            } catch (e: EngineException) {
                if (config.needsFilePermission()) {
                    DialogsKt.showMessage(app, TextUtils2.unchanged("Cannot Create Engine Game"),
                          AppAccessorsKt.getEngineManager(app).permissionMessage, null)
                } else {
                    DialogsKt.showMessage(app, TextUtils2.unchanged("Cannot Create Engine Game"),
                          TextUtils2.unchanged("The engine could not be started."), null)
                }
                return null
            }
            return g
        }
    }
}

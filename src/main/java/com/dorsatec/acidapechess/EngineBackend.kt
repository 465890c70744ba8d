package com.dorsatec.acidapechess

import app.chess.board.Move
import app.chess.board.Position
import app.chess.board.TimeControl2
import app.ui.widget.App
import com.dorsatec.acidapechess.core.AnalysisData
import com.dorsatec.acidapechess.engine.core.EngineException
import com.dorsatec.acidapechess.engine.core.EngineLauncher
import com.dorsatec.acidapechess.engine.core.EnginePersonality
import com.dorsatec.acidapechess.engine.core.EngineProcessIOChannel
import com.dorsatec.acidapechess.engine.options.EngineOptionControl
import com.dorsatec.acidapechess.multipv.MultiPv
import com.pelnoria.apeapp.core.AppContextProvider
import com.pelnoria.apeapp.core.BaseComponent
import com.pelnoria.apeapp.core.eventbus.EventBus
import com.pelnoria.apeapp.core.eventbus.EventBusFactory
import com.pelnoria.apeapp.core.eventbus.HasEventBus
import com.pelnoria.apeapp.core.events.Observable
import com.pelnoria.apeapp.core.logging.Log2
import kotlinx.coroutines.launch
import java.io.IOException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * A running engine process and the protocol spoken with it. Lines from the engine arrive on the
 * channel's reader thread: before startup completes they go to [queueCommand], afterwards search
 * output goes through [createParseRequest]/[createPvInfo] and everything else to
 * [handleUnknownLine]. Results reach the main thread through [scheduler] and are posted on
 * [getEventBus] as the nested event classes.
 */
abstract class EngineBackend(
    private val launcher: EngineLauncher,
    val config: EngineConfig?,
) : AppContextProvider, HasEventBus {

    private val eventBus: EventBus = EventBusFactory.createEventBus(this)

    /** Runs actions on the app's main thread. */
    val scheduler = EngineScheduler()

    /** The connection to the engine process; null until it is started. */
    var process: EngineProcessIOChannel? = null
        private set

    /** Emitted when the engine switches between searching and stopped. */
    val stateEvents: Lazy<Observable<Unit>> = lazy {
        Observable<Unit>().also { it.subscribe { eventBus.post(StateEvent()) } }
    }

    /** Name the engine announced for itself, if any. */
    var customName: String? = null

    /** The best move so far of each principal variation, index 0 for the first. */
    val optionSlots: Array<BestMove?> = arrayOfNulls(MultiPv.INSTANCE.max)

    /**
     * Milliseconds per move of the running search: 0 plays on the clocks of the positions,
     * [unlimitedMultiPv] analyses without end.
     */
    var multiPvLimit: Int = 0
        private set

    /** Increased by [cancelPending], so search output of an earlier search is dropped. */
    @Volatile
    var searchId: Int = 0
        private set

    @Volatile
    private var started = false
    private var startContinuation: Continuation<Unit>? = null
    private var busy = false
    private var restartRequested = false
    private var threads = threadsSlot
    private var skill = -1
    private var moveTime = 0
    private var exited = false
    private var stopRequested = false
    private var ponderRequest: (() -> Unit)? = null

    override fun getAppContext(): BaseComponent = launcher.appContext

    val app: App
        get() = appContext as App

    override fun getEventBus(): EventBus = eventBus

    /** The announced name, or the launcher's. */
    val engineName: String
        get() = customName ?: launcher.engineName

    /** [noClockMode] when the engine thinks a fixed time per move, else the game clocks count. */
    val clockMode: Int
        get() = if (moveTime > 0) noClockMode else clockTimeMode

    /** Engines of this kind read no opening book of the app. */
    val book: com.dorsatec.acidapechess.personality.option.PersonalityOption?
        get() = null

    fun getDisplayNameWithBook(time: Int, personality: EnginePersonality?): String =
        config?.getLabel(time, personality?.takeUnless { it.isDefault() }) ?: engineName

    // ---- capabilities, as the engine manager records them when it probes an engine ----

    /** The launcher kind: engines run as local processes. */
    val type: Int
        get() = nativeKind

    /** The engine takes a thread count (XBoard: feature smp=1 or a "cores" option). */
    val threadsSupported: Boolean
        get() = supportsInfinite()

    val maxThreads: Int?
        get() = null

    val ponderSupported: Boolean
        get() = supportsPonder()

    /** XBoard engines report a single variation. */
    val multiPvRange: IntRange?
        get() = null

    val canSetStrength: Boolean
        get() = false

    val personalities: List<EnginePersonality>
        get() = emptyList()

    val personalitiesAreComparable: Boolean
        get() = false

    val personalityKind: String?
        get() = null

    val defaultPersonalitySuppressesEngineRating: Boolean
        get() = false

    val nodeLimitSupported: Boolean
        get() = false

    /** XBoard: the engine lists "fischerandom" among its variants. */
    val isChess960Supported: Boolean
        get() = supportsMateSearch()

    val options: List<EngineOptionControl>
        get() = getEngineOptions()

    /** The name the engine announced (feature myname), if any. */
    val reportedName: String?
        get() = customName

    // ---- what each protocol implements ----

    abstract fun getEngineOptions(): List<EngineOptionControl>
    protected abstract fun onEngineStarted()
    abstract fun stopAnalysis()
    protected abstract fun createParseRequest(line: String): PvParseRequest?
    abstract fun getDefaultThreads(): Int
    protected abstract fun startSearch(position: List<Position>, moveTime: Int, moveTimeIncrement: Int, moveTimeLevel: Int)
    protected abstract fun setThreadsInternal(threads: Int, isMultiPv: Boolean, onDone: () -> Unit)
    protected abstract fun setPersonalityInternal(threads: Int, skill: Int, personality: EnginePersonality?, chess960: Boolean,
                                                  ponder: Boolean, timeControl: TimeControl2, altTimeControl: TimeControl2, onDone: () -> Unit)
    abstract fun requestReset()
    abstract fun supportsPonder(): Boolean
    abstract fun supportsMateSearch(): Boolean
    abstract fun supportsInfinite(): Boolean
    abstract fun isAvailable(): Boolean
    abstract fun isSearching(): Boolean
    abstract fun setPosition(positionHistory: List<Position>)
    protected abstract fun handleUnknownLine(line: String)
    protected abstract fun onInfoParsed(info: PvInfo)
    protected abstract fun createPvInfo(req: PvParseRequest): PvInfo?
    protected abstract fun queueCommand(line: String)

    // ---- process ----

    internal suspend fun launchProcess() {
        val streams = try {
            launcher.connect()
        } catch (e: IOException) {
            throw EngineException("cannot start engine ${launcher.engineName}: ${e.message}", e)
        }
        val channel = EngineProcessIOChannel(streams)
        process = channel
        channel.onRead.subscribe { line -> onLine(line) }
        channel.onClosed.subscribe { scheduler.schedule { onExited() } }
        suspendCoroutine<Unit> { cont ->
            startContinuation = cont
            channel.start2()
            scheduler.schedule { if (!exited) onEngineStarted() }
        }
    }

    private fun onLine(line: String) {
        if (!started) {
            queueCommand(line)
            return
        }
        val request = createParseRequest(line)
        if (request == null) {
            handleUnknownLine(line)
            return
        }
        val info = createPvInfo(request) ?: return
        scheduler.schedule {
            if (request.searchId == searchId) {
                onInfoParsed(info)
            }
        }
    }

    private fun onExited() {
        if (exited) return
        exited = true
        Log2.info { "engine $engineName has exited" }
        val cont = startContinuation
        startContinuation = null
        if (cont != null) {
            cont.resumeWithException(EngineException("engine ${launcher.engineName} did not start", null))
        }
        eventBus.post(ExitedEvent())
    }

    /** Called once the engine has answered the handshake; lets [create] return. */
    protected open fun completeStartup() {
        if (started || exited) return
        started = true
        val cont = startContinuation
        startContinuation = null
        cont?.resume(Unit)
    }

    fun isStarted(): Boolean = started

    fun sendCommand(line: String) {
        process?.write(line)
    }

    /** Output of searches started before this call is dropped. */
    protected fun cancelPending() {
        searchId++
    }

    fun close() {
        Log2.trace(EngineCloseLog(this))
        process?.close()
    }

    // ---- settings ----

    fun isBusy(): Boolean = busy

    fun isReady(): Boolean = !busy

    protected fun setBusy(busy: Boolean) {
        this.busy = busy
    }

    fun isRestartRequested(): Boolean = restartRequested

    protected fun setRestartRequested(requested: Boolean) {
        restartRequested = requested
    }

    fun clampThreads(threads: Int): Int = threads.coerceIn(1, Runtime.getRuntime().availableProcessors())

    fun setThreadCount(threads: Int) {
        this.threads = clampThreads(threads)
    }

    fun getThreads2(): Int = threads

    /** Sets the search threads and returns once the engine has taken them. */
    suspend fun applyThreadCount(threads: Int, isMultiPv: Boolean) {
        setThreadCount(threads)
        suspendCoroutine<Unit> { cont -> setThreadsInternal(this.threads, isMultiPv) { cont.resume(Unit) } }
    }

    fun setLevel(level: Int) {
        skill = level
    }

    // ---- game play ----

    /**
     * Sets the engine up for a new game: skill, time controls and pondering. [time] is the
     * strength the player chose (a percent, -1 for full strength; XBoard engines play at full
     * strength): a game is played on the clocks.
     */
    suspend fun startGame(skill: Int, time: Int, personality: EnginePersonality?, whiteMovesFirst: Boolean, ponder: Boolean,
                          whiteTimeControl: TimeControl2, blackTimeControl: TimeControl2) {
        if (exited) throw EngineException("engine $engineName has exited", null)
        this.skill = skill
        moveTime = 0
        suspendCoroutine<Unit> { cont ->
            setPersonalityInternal(threads, skill, personality?.takeUnless { it.isDefault() }, false, ponder,
                whiteTimeControl, blackTimeControl) { cont.resume(Unit) }
        }
        setBusy(false)
    }

    /** Starts a search for the position reached by [moves] from [startPosition]. */
    fun search(startPosition: Position, moves: List<Move>, whiteClock: Int, blackClock: Int) {
        ponderRequest = null
        stopRequested = false
        busy = true
        multiPvLimit = moveTime
        // The engine reads the clocks from the last position: it gets the game's, not the start's.
        val positions = history(startPosition, moves)
        positions[positions.lastIndex] = positions.last().withClocks(whiteClock, blackClock)
        startSearch(positions, moveTime, 0, 0)
    }

    /** Keeps the search to run should the opponent play [ponder]; the engine ponders on its own. */
    fun ponder(startPosition: Position, moves: List<Move>, whiteClock: Int, blackClock: Int, ponder: Move) {
        ponderRequest = { search(startPosition, moves + ponder, whiteClock, blackClock) }
    }

    fun ponderHit() {
        ponderRequest?.invoke()
    }

    fun searchAfterPonderMiss(startPosition: Position, moves: List<Move>, whiteClock: Int, blackClock: Int) {
        search(startPosition, moves, whiteClock, blackClock)
    }

    /** Makes the engine move now. */
    fun reset() {
        requestReset()
    }

    /** Ends the running search; its move is dropped and an [UnavailableEvent] follows. */
    fun stopSearch() {
        if (!isSearching()) return
        stopRequested = true
        requestReset()
    }

    /** True while [setPaused] holds the engine process stopped. */
    var isPaused: Boolean = false
        private set

    fun setPaused(paused: Boolean) {
        val streams = process?.config ?: return
        isPaused = paused
        app.launch {
            // startReading stops the process, close lets it go on.
            if (paused) streams.startReading() else streams.close()
        }
    }

    fun onIllegalMove() {
        eventBus.post(IllegalMoveEvent())
    }

    private fun history(startPosition: Position, moves: List<Move>): MutableList<Position> {
        val positions = ArrayList<Position>(moves.size + 1)
        positions.add(startPosition)
        for (move in moves) {
            positions.add(positions.last().withMove(move, false))
        }
        return positions
    }

    // ---- results ----

    protected fun setOptionSlot(slot: Int, move: BestMove) {
        optionSlots[slot - MultiPv.INSTANCE.min] = move
        eventBus.post(OptionSlotEvent(move, slot))
    }

    protected fun notifyBestMove(move: Move, ponder: Move?) {
        busy = false
        if (stopRequested) {
            stopRequested = false
            eventBus.post(UnavailableEvent())
            return
        }
        eventBus.post(BestMoveEvent(move, ponder))
    }

    protected fun notifyNoMove() {
        busy = false
        eventBus.post(NoMoveEvent())
    }

    /** The engine sent a line it should not have. */
    protected fun notifyFinished() {
        busy = false
        eventBus.post(InvalidDataEvent())
    }

    /** The engine is idle without a move to report. */
    protected fun notifyReady() {
        busy = false
        stopRequested = false
        eventBus.post(UnavailableEvent())
    }

    protected fun notifyAnalysisStopped() {
        eventBus.post(StoppedEvent())
    }

    protected fun notifyInfo(text: String) {
        eventBus.post(InfoEvent(text))
    }

    protected fun notifyError(text: String) {
        eventBus.post(ErrorEvent(text))
    }

    protected fun notifyInfoUpdate(info: PvInfo) {
        eventBus.post(PvEvent(info))
    }

    /** Fills in the speed from the search's start when the engine gave none. */
    protected fun updateNps(info: PvInfo, searchStartNanos: Long?) {
        val nodes = info.nodes
        if (info.nps != null || nodes == null || searchStartNanos == null) return
        val elapsedNanos = System.nanoTime() - searchStartNanos
        if (elapsedNanos > 0) {
            info.nps = (nodes * 1_000_000_000L / elapsedNanos).toInt()
        }
    }

    /** Posts actions to the app's main thread. */
    inner class EngineScheduler {
        fun schedule(action: () -> Unit) {
            appContext.scheduler.post(action)
        }
    }

    /** One search output line with the history it refers to. */
    class PvParseRequest(val multiPvIndex: Int, val line: String, val position: List<Position>, val searchId: Int)

    /** One principal variation as the engine reported it. */
    class PvInfo {
        var multiPvIndex: Int = 1
        /** The search depth: the first number of an XBoard thinking line. */
        var depth: Int? = null
        /** The score in centipawns for the side to move: the second number of the line. */
        var score: Int? = null
        var mate: Int? = null
        var nodes: Long? = null
        var nps: Int? = null
        lateinit var position: Position
        var pv: List<Move> = emptyList()

        /** The line as analysis data: depth, score, mate and moves, relative to the side to move. */
        fun toResult(): AnalysisData = AnalysisData(position.isWhiteToMove, depth, score, mate, pv)

        /** The winning chance, 0 to 1, for the side to move; null without a score. */
        val winProbability: Double?
            get() = score?.let { 1.0 / (1.0 + Math.pow(10.0, -it / 400.0)) }
    }

    class StateEvent
    class BestMoveEvent(val bestMove: Move, val ponder: Move?)
    class OptionSlotEvent(val option: BestMove?, val slot: Int)
    class PvEvent(val pvInfo: PvInfo?)
    class ExitedEvent
    class IllegalMoveEvent
    class InvalidDataEvent
    class StoppedEvent
    class NoMoveEvent
    class InfoEvent(val info: String)
    class ErrorEvent(val message: String)
    class UnavailableEvent

    companion object {
        val nativeKind = 0
        val remoteKind = 1
        /** Default thread count; also the slot whose "Hash" option is shown in megabytes. */
        val threadsSlot = 1
        val primarySlot = 1
        val unlimitedMultiPv = -1
        const val noClockMode = 0
        private const val clockTimeMode = 1
        /** Milliseconds the engine gets to answer the handshake. */
        private const val startTimeoutMs = 5000

        /** Milliseconds an engine being probed gets to answer the handshake. */
        val defaultTimeout = startTimeoutMs

        /**
         * Starts the engine of [launcher] to learn its capabilities; [callback] gets the running
         * engine, or null when it does not come up. A positive [numThreads] is set on it.
         */
        fun connect(launcher: EngineLauncher, numThreads: Int, timeout: Int, callback: (EngineBackend?) -> Unit) {
            launcher.app.launch {
                val backend = XboardEngine(launcher, null, timeout)
                try {
                    backend.launchProcess()
                } catch (e: EngineException) {
                    Log2.info { e.toString() }
                    backend.close()
                    callback(null)
                    return@launch
                }
                if (numThreads > 0) backend.setThreadCount(numThreads)
                callback(backend)
            }
        }

        /** Starts the engine of [config]; throws [EngineException] when it does not come up. */
        suspend fun create(config: EngineConfig): EngineBackend {
            val launcher = try {
                EngineLauncher.Companion.fromSettings(config)
            } catch (e: IllegalArgumentException) {
                throw EngineException(e.message, e)
            }
            val backend = XboardEngine(launcher, config, startTimeoutMs)
            backend.launchProcess()
            return backend
        }
    }
}

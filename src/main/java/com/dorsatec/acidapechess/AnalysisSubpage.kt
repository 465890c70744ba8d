/*
 * Runs one analysis engine, built from an engine configuration, inside a closable toolbar page,
 * and relays the engine's output as page-level events on the page's event bus. startEngine creates
 * the backend in a coroutine and attaches it only if no later start, stop or detach has bumped
 * startGeneration in the meantime. initAnalysis applies a thread count at once when an engine
 * exists. Otherwise it parks that work in onEngineReady until the newest pending start finishes.
 * The play-move and auto-analysis buttons are re-enabled or disabled from engine presence and the
 * two force-move flags whenever any of those setters run.
 */
package com.dorsatec.acidapechess

import android.content.Context
import app.chess.board.Move
import app.chess.board.Position
import app.ui.widget.LabeledItem
import com.dorsatec.acidapechess.core.AppAccessorsKt
import com.dorsatec.acidapechess.dialogs.AutoAnalysisDialog
import com.dorsatec.acidapechess.engine.core.EngineException
import com.dorsatec.acidapechess.icons.ActionIcons
import com.pelnoria.apeapp.core.Assertions
import com.pelnoria.apeapp.core.TextUtils2
import com.pelnoria.apeapp.core.eventbus.Subscribe
import com.pelnoria.apeapp.core.logging.Log2
import kotlinx.coroutines.launch

class AnalysisSubpage(
    context: Context,
    engineInfo: EngineConfig
) : EngineComputationsView(
    context,
    engineInfo,
    null,
    null,
    engineInfo.getDisplayNameOrDefault(),
    engineInfo.getDisplayNameOrDefault()
) {

    /**
     * Backs isStarting, initially false; the lambda supplies the
     * BoardViewSubpageInterface_restartRequestedChanged event tied to this page.
     */
    private val startingProperty = eventBus.bind(false) {
        BoardViewSubpageInterface_restartRequestedChanged(this)
    }

    var isStarting: Boolean
        get() = startingProperty.value
        set(starting) {
            startingProperty.value = starting
        }

    /**
     * Backs isInitializing, initially false; the lambda supplies the
     * BoardViewSubpageInterface_startingEngineChanged event tied to this page.
     */
    private val initializingProperty = eventBus.bind(false) {
        BoardViewSubpageInterface_startingEngineChanged(this)
    }

    var isInitializing: Boolean
        get() = initializingProperty.value
        set(initializing) {
            initializingProperty.value = initializing
        }

    /**
     * Both buttons depend on this flag together with canForceMoveNow and engine presence, so a
     * change recomputes both.
     */
    var canForceMove = true
        set(newCanForceMove) {
            field = newCanForceMove
            updateBestMoveButton()
            updateAutoAnalysisButton()
        }

    /**
     * Changing this only swaps the auto-analysis icon between its stop and start images.
     */
    var isAutoAnalyzing: Boolean
        get() {
            return _isAutoAnalyzing
        }
        set(autoAnalysis) {
            _isAutoAnalyzing = autoAnalysis
            updateAutoAnalysisLabel()
        }

    /**
     * Setting this rebuilds the mini-status prefix, which is non-null only while the query runs.
     */
    var isQueryingEgtb: Boolean
        get() {
            return _isEgtbQueryInProgress
        }
        set(egtbQueryInProgress) {
            _isEgtbQueryInProgress = egtbQueryInProgress
            updateMiniStatus2()
        }

    var canForceMoveNow: Boolean
        get() {
            return _canForceMoveNow
        }
        set(canForceMove) {
            _canForceMoveNow = canForceMove
            updateBestMoveButton()
            updateAutoAnalysisButton()
        }

    /**
     * Set true by completeInit, and by startEngine when creation fails or is superseded; nothing
     * here resets it to false.
     */
    var initCompleted = false

    // Incremented to invalidate engine starts that are still pending
    private var startGeneration = 0

    private val addEngineButton: LabeledItem

    private val removeEngineButton: LabeledItem

    private val playMoveButton: LabeledItem

    private val autoAnalysisButton: LabeledItem

    /**
     * The buttons are added in this order: add engine, remove engine, play move, auto analysis.
     */
    init {
        addEngineButton = toolbar.add(LabeledItem(toolbar.app).also { b ->
            b.setImage(ActionIcons.INSTANCE.addEngine())
            b.setContentDescription(TextUtils2.unchanged("Add analysis engine from analysis subpage"))
            b.setOnClick {
                AppAccessorsKt.getEngineManager(b).showAddAnalyzerDialog()
            }
        })

        removeEngineButton = toolbar.add(LabeledItem(toolbar.app).also { b ->
            b.setImage(ActionIcons.INSTANCE.removeEngine())
            b.setContentDescription(TextUtils2.unchanged("Remove analysis engine"))
            b.setOnClick { dismiss() }
        })

        playMoveButton = toolbar.add(LabeledItem(toolbar.app).also { b ->
            b.setImage(ActionIcons.INSTANCE.playMove())
            b.setContentDescription(TextUtils2.unchanged("Play engine move"))
            b.setOnClick { this@AnalysisSubpage.postRefreshEvent() }
        })

        autoAnalysisButton = toolbar.add(LabeledItem(toolbar.app).also { b ->
            b.setContentDescription(TextUtils2.unchanged("Toggle auto analysis"))
            b.setOnClick { this@AnalysisSubpage.toggleAutoAnalyzing() }
        })

        // These calls come after all four buttons are assigned, because the update methods read
        // those buttons.
        updateBestMoveButton()
        updateAutoAnalysisLabel()
        updateAutoAnalysisButton()
    }

    override fun getAnalysisDataIsForCurrentPath(): Boolean {
        return true
    }

    class SubpageRefreshEvent(val subpage: AnalysisSubpage)

    private fun postRefreshEvent() {
        eventBus.post(SubpageRefreshEvent(this))
    }

    class AnalysisUpdatedEvent(val update: Move)

    /**
     * afterLaunched runs on both paths: directly when there is no engine, or after the coroutine
     * tries the thread count. It also runs when applyThreadCount throws an EngineException, which
     * is only logged.
     */
    private fun initAnalysisImpl(wantThreads: Int, afterLaunched: () -> Unit) {
        if (engine == null) {
            completeInit(afterLaunched)
            return
        }
        app.launch {
            try {
                // The engine is re-read with ?. because stopEngine or an ExitedEvent can null it
                // before the coroutine runs.
                engine?.applyThreadCount(wantThreads, false)
            } catch (ex: EngineException) {
                Log2.warn { "cannot initialize analysis: " + ex.message }
            }
            completeInit(afterLaunched)
        }
    }

    private fun completeInit(afterLaunched: () -> Unit) {
        // The flags are updated before the callback, so the callback already sees initialization
        // as finished.
        isInitializing = false
        initCompleted = true
        afterLaunched.invoke()
    }

    class EngineLinesEvent(
        val subpage: AnalysisSubpage,
        val n: Int
    )

    /**
     * When auto analysis is on, this posts SubpageOpenedEvent. Otherwise the dialog's confirmed
     * seconds go out in an EngineLinesEvent.
     */
    private fun toggleAutoAnalyzing() {
        if (isAutoAnalyzing) {
            eventBus.post(SubpageOpenedEvent(this))
        } else {
            val dialog = AutoAnalysisDialog(app)
            dialog.onConfirm = {
                val n: Int = dialog.getTimeInSeconds()
                eventBus.post(EngineLinesEvent(this@AnalysisSubpage, n))
            }
            dialog.show()
        }
    }

    private fun updateBestMoveButton() {
        // For example, with an engine present, canForceMove true and canForceMoveNow false, the
        // button is disabled.
        playMoveButton.isEnabled = engine != null && canForceMove && canForceMoveNow
    }

    private fun updateMiniStatus2() {
        _miniStatusPrefix = if (isQueryingEgtb) {
            AppAccessorsKt.getStringById(R.string.querying_egtb)
        } else {
            null
        }
    }

    private fun updateAutoAnalysisButton() {
        // && binds tighter than ||, so while auto-analysing the button stays enabled even with no
        // engine. For example, with isAutoAnalyzing true and engine null, it is enabled.
        autoAnalysisButton.isEnabled = isAutoAnalyzing ||
                engine != null && canForceMove && canForceMoveNow
    }

    private fun updateAutoAnalysisLabel() {
        autoAnalysisButton.setImage(if (isAutoAnalyzing) ActionIcons.INSTANCE.stopAutoAnalysis() else ActionIcons.INSTANCE.startAutoAnalysis())
    }

    /**
     * Positions are silently dropped unless an engine exists and isRestartRequested() is true.
     */
    fun sendMoves(moves: List<Position>) {
        val engine = engine ?: return
        if (engine.isRestartRequested()) {
            engine.setPosition(moves)
        }
    }

    /**
     * With no engine, the work is parked and any earlier parked callback is replaced. The parked
     * call passes wantThreads unclamped, while the direct path clamps it through the engine first.
     */
    fun initAnalysis(wantThreads: Int, afterLaunched: () -> Unit) {
        isInitializing = true
        val engine = engine
        if (engine == null) {
            // run once the pending engine start has finished
            onEngineReady = { initAnalysisImpl(wantThreads, afterLaunched) }
        } else {
            initAnalysisImpl(engine.clampThreads(wantThreads), afterLaunched)
        }
    }

    fun engineStarted(): Boolean {
        val engine = engine
        return engine != null && engine.isRestartRequested()
    }

    /**
     * Stopping first clears engine, so the null check at the top of startEngine holds.
     */
    fun restartEngine() {
        stopEngine()
        startEngine()
    }

    fun startEngine() {
        Assertions.check(engine == null)
        isStarting = true
        // This start captures its own generation number. Any later start, stopEngine or
        // detachFromParent makes it stale.
        val generation = ++startGeneration
        // The status shows a formatted resource string built from the display name while the
        // engine is created.
        stopSearch(AppAccessorsKt.formatString(2131624148, engineInfo.getDisplayNameOrDefault()))
        app.launch {
            val newEngine = try {
                EngineBackend.create(engineInfo)
            } catch (ex: EngineException) {
                null
            }
            // Only the newest start may attach its engine.
            if (generation == startGeneration) {
                // After attaching, the status is cleared and both buttons are recomputed, because
                // their enabled state depends on the engine.
                if (newEngine != null) {
                    attachEngine(newEngine)
                    stopSearch("")
                    updateBestMoveButton()
                    updateAutoAnalysisButton()
                } else {
                    // On failure, no engine is attached, but initCompleted is still set so
                    // initialization is not left pending.
                    stopSearch(TextUtils2.unchanged("Engine initialization failed."))
                    initCompleted = true
                }
            } else {
                // a newer start or a stop happened meanwhile
                newEngine?.close()
                initCompleted = true
            }
            isStarting = false
            // This runs once for the newest start, whether attached or failed. initAnalysisImpl
            // then falls back to completeInit when no engine is present.
            if (generation == startGeneration) {
                // The slot is cleared before invoking. A callback parked during the invocation
                // therefore survives for the next start.
                val ready = onEngineReady
                onEngineReady = null
                ready?.invoke()
            }
        }
    }

    /**
     * Bumping startGeneration makes an in-flight start close its engine instead of attaching it. A
     * callback already parked in onEngineReady stays until a later start completes.
     */
    fun stopEngine() {
        isStarting = false
        isInitializing = false
        startGeneration++
        engine?.close()
        engine = null
    }

    override fun getCanClose(): Boolean {
        return true
    }

    override fun getGenericName(): String {
        // For an engine named X, this yields "X analysis".
        return String.format(TextUtils2.unchanged("%s analysis"), engineInfo.getDisplayNameOrDefault())
    }

    override fun getPageId(): String {
        // For an engine named X, this yields "analysis_X". Pages whose engines share a display
        // name share an id.
        return "analysis_" + engineInfo.getDisplayNameOrDefault()
    }

    override fun getUseToolbar(): Boolean {
        return true
    }

    @Subscribe
    fun onEvent(event: EngineBackend.BestMoveEvent) {
        eventBus.post(AnalysisUpdatedEvent(event.bestMove))
    }

    override fun detachFromParent() {
        super.detachFromParent()
        // This invalidates pending starts and closes the engine like stopEngine, but leaves the
        // engine reference and status flags as they are.
        startGeneration++
        engine?.close()
    }

    /**
     * Holds at most one deferred initAnalysisImpl call. startEngine runs it once, after the newest
     * start ends.
     */
    private var onEngineReady: (() -> Unit)? = null

    class BoardViewSubpageInterface_restartRequestedChanged(val subpage: AnalysisSubpage)

    class BoardViewSubpageInterface_startingEngineChanged(val subpage: AnalysisSubpage)

    private var _isEgtbQueryInProgress = false

    @Subscribe
    fun onEvent(event: EngineBackend.OptionSlotEvent) {
        // The backend's slot and option are relayed as the index and result.
        eventBus.post(EngineMoveEvent(this, event.slot, event.option))
    }

    class EngineMoveEvent(val subpage: AnalysisSubpage, val index: Int, val result: BestMove?)

    @Subscribe
    fun onEvent(event: EngineBackend.InfoEvent) {
        /**
         * Info text is relayed with whatever engine is current at that moment, which may be null.
         */
        eventBus.post(EngineMessageEvent(engine, event.info))
    }

    class EngineMessageEvent(val engine: EngineBackend?, val message: String)

    @Subscribe
    fun onEvent(event: EngineBackend.ErrorEvent) {
        /**
         * Backend error messages are relayed as EngineInfoEvent, not as EngineMessageEvent.
         */
        eventBus.post(EngineInfoEvent(engine, event.message))
    }

    class EngineInfoEvent(val engine: EngineBackend?, val message: String?)

    @Subscribe
    fun onEvent(event: EngineBackend.ExitedEvent) {
        /**
         * The engine is cleared first, so the following button updates see no engine and disable
         * play move.
         */
        engine = null
        updateBestMoveButton()
        updateAutoAnalysisButton()
        stopSearch(AppAccessorsKt.getStringById(R.string.engine_exited))
        eventBus.post(EngineClosedEvent(this))
    }

    class EngineClosedEvent(val subpage: AnalysisSubpage)

    class SubpageOpenedEvent(private val subpage: AnalysisSubpage)

    private var _canForceMoveNow = false

    private var _isAutoAnalyzing = false

    /**
     * This reads and writes the add-engine button's enabled state directly, with no stored copy.
     */
    var addEngineEnabled: Boolean
        get() = addEngineButton.isEnabled
        set(enabled) {
            addEngineButton.isEnabled = enabled
        }
}

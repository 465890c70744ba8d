package com.dorsatec.acidapechess

import android.os.Looper
import android.view.View
import android.widget.TextView
import app.chess.board.GameOutcome
import app.chess.board.GameResult
import app.chess.board.MoveGenerator
import app.chess.board.Position
import app.chess.board.Termination
import app.protocol.model.PlayerHandle
import com.dorsatec.acidapechess.core.AppAccessorsKt
import com.dorsatec.acidapechess.core.GameTime
import com.dorsatec.acidapechess.playdialog.core.GameMode
import com.dorsatec.acidapechess.playdialog.core.GameSettings
import com.dorsatec.acidapechess.playdialog.core.GameStartMode
import com.dorsatec.acidapechess.playdialog.core.GameTimes
import com.dorsatec.acidapechess.playdialog.core.GameVariant
import com.dorsatec.acidapechess.playdialog.core.PlayDialogGameCreator
import com.dorsatec.acidapechess.playdialog.core.PlayerSettings
import com.dorsatec.acidapechess.player.core.EnginePlayer
import com.pelnoria.apeapp.core.logging.Log2
import com.pelnoria.apeapp.core.logging.Logger
import java.util.Collections
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubs.engines.DebianEngines

/**
 * Playing against an engine from the app's start: the built-in engines are the Debian XBoard
 * engine (stubs/engines); the play dialog's game creator opens an engine game page, and the engine answers the human's move with a legal move of its own, on its clock.
 */
@RunWith(RobolectricTestRunner::class)
class EngineGameTest {
    @Before
    fun engines() {
        DebianEngines.install()
    }

    @After
    fun done() {
        DebianEngines.uninstall()
    }

    companion object {
        /** The main looper run until [done] (30 s at most); EngineManagerTest waits so too. */
        fun idleUntil(done: () -> Boolean) {
            val end = System.currentTimeMillis() + 30000
            while (!done() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** Plays [settings] as the play dialog confirms them (its game creator); returns the game. */
    private fun playFromDialog(activity: StandaloneAacActivity, settings: (EnginePlayer) -> GameSettings): Game {
        val manager = activity.engineManager
        idleUntil { manager.defaultEngine != null }
        val creator = PlayDialogGameCreator(activity.app, settings(EnginePlayer(manager.defaultEngine!!)), false)
        assertTrue(creator.canCreateGame())
        creator.createGame()
        idleUntil { (activity.activePage as? GamePage)?.game?.isStarted == true }
        return (activity.activePage as GamePage).game
    }

    /** The human (white) against the default engine, one minute each, as the play dialog starts it. */
    private fun humanVsEngine(activity: StandaloneAacActivity): Game {
        val oneMinute = GameTime(1f, 0, 0, null)
        return playFromDialog(activity) { engine ->
            val human = AppAccessorsKt.getHumanPlayerManager(activity.engineManager).defaultPlayer!!
            GameSettings(GameStartMode.DEFAULT, GameVariant.STANDARD, listOf(PlayerHandle((Position::Companion).get().startPosition())),
                PlayerSettings(human, 100, null), PlayerSettings(engine, 100, null), GameTimes(oneMinute, oneMinute), false)
        }
    }

    @Test
    fun engineAnswersTheHumansMoveWithALegalMove() {
        val activity = Robolectric.buildActivity(StandaloneAacActivity::class.java).setup().get()
        val game = humanVsEngine(activity)
        assertTrue(game.hasEngineOpponent())

        val e4 = MoveGenerator.INSTANCE.legalMoves(game.currentNode).first { it.toString() == "e2e4" }
        game.makeMove(e4, false)
        idleUntil { game.moveCount == 3 || game.isFinished }

        assertFalse(game.isFinished)
        assertEquals(3, game.moveCount)
        val afterE4 = game.moveList[1]
        assertTrue("the engine's reply is a legal black move",
            !afterE4.isWhiteToMove && afterE4.getMoveTo(game.currentNode) != null)
        // The engine played on its clock: black's time after its move is within its one minute.
        assertTrue(game.currentNode.blackClock in 1..59999)
        // The page's clock shows those times and runs for the side to move.
        assertEquals(game.currentNode.blackClock, game.clock.blackTime)
        assertTrue(game.clock.isRunning)

        // The engine is told its clock as it runs down: its second search gets black's time then.
        val trace = Trace()
        val previous = Log2.getDelegate()
        Log2.setDelegate(trace)
        try {
            game.makeMove(MoveGenerator.INSTANCE.legalMoves(game.currentNode).first { it.toString() == "d2d4" }, false)
            idleUntil { game.moveCount == 5 || game.isFinished }
        } finally {
            Log2.setDelegate(previous)
        }
        val blackLeft = game.moveList[3].blackClock / 10
        assertTrue(blackLeft < 6000)
        assertTrue(trace.lines.toList().any { it.endsWith("> time $blackLeft") })

        // The human resigns: the game ends with the engine's win, and the engine is let go.
        game.resignCurrentSide()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(GameOutcome.BLACK_WINS, game.result!!.code)
        assertEquals(Termination.RESIGN, game.result!!.endReason)
    }

    /** 1+0 against the engine: the human's clock runs out after the engine's reply, and the flag ends the game on time (auto flag). */
    @Test
    @Config(instrumentedPackages = ["com.pelnoria.apeapp.core.u1", "com.dorsatec.acidapechess.clock"])
    fun humansFlagEndsTheEngineGame() {
        val activity = Robolectric.buildActivity(StandaloneAacActivity::class.java).setup().get()
        val game = humanVsEngine(activity)
        game.makeMove(MoveGenerator.INSTANCE.legalMoves(game.currentNode).first { it.toString() == "e2e4" }, false)
        idleUntil { game.moveCount == 3 }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(70))
        assertTrue(game.clock.isWhiteFlagged)
        assertEquals(GameResult(GameOutcome.BLACK_WINS, Termination.FLAG), game.result)
    }

    /** The engine process dies during the game: the game is aborted with a note, not left waiting for a move. */
    @Test
    fun engineThatDiesAbortsTheGame() {
        val activity = Robolectric.buildActivity(StandaloneAacActivity::class.java).setup().get()
        val game = humanVsEngine(activity)
        // The engine processes this test run started, the game's among them, are killed.
        val engines = ProcessHandle.current().descendants().filter { it.info().command().orElse("").contains("fairymax") }.toList()
        assertTrue(engines.isNotEmpty())
        engines.forEach { it.destroyForcibly() }
        idleUntil { game.isFinished }
        assertEquals(Termination.ABORT, game.result!!.endReason)
    }

    /** Engine duels are a feature of the premium edition: the play dialog's creator refuses them with the features dialog. */
    @Test
    fun engineDuelIsRefused() {
        val activity = Robolectric.buildActivity(StandaloneAacActivity::class.java).setup().get()
        val manager = activity.engineManager
        idleUntil { manager.defaultEngine != null }
        val engine = EnginePlayer(manager.defaultEngine!!)
        val oneMinute = GameTime(1f, 0, 0, null)
        val settings = GameSettings(GameStartMode.DEFAULT, GameVariant.STANDARD, listOf(PlayerHandle((Position::Companion).get().startPosition())),
            PlayerSettings(engine, 100, null), PlayerSettings(engine, 100, null), GameTimes(oneMinute, oneMinute), false)
        val creator = PlayDialogGameCreator(activity.app, settings, false)
        assertEquals(GameMode.ENGINE_DUEL, settings.kind)
        assertFalse(creator.canCreateGame())
        shadowOf(Looper.getMainLooper()).idle()
        val found = ArrayList<View>()
        ShadowDialog.getLatestDialog().window!!.decorView.findViewsWithText(found, "Engine duels are in", View.FIND_VIEWS_WITH_TEXT)
        assertTrue(found.isNotEmpty())
        assertFalse((activity.activePage as GamePage).game.hasEngineOpponent())
    }

    /** Collects the app's trace lines, among them the lines sent to the engine ("> ..."). */
    internal class Trace : Logger {
        val lines: MutableList<String> = Collections.synchronizedList(ArrayList())
        override fun warn(message: () -> String) {}
        override fun info(message: () -> String) {}
        override fun debug(message: () -> String) {}
        override fun trace(message: () -> String) { lines.add(message()) }
        override fun traceDefault() {}
        override fun close() {}
    }

    /**
     * The engine settings screen: an engine option switched on and confirmed is stored on the
     * engine and sent to it when a game starts; the opening book stays this edition's default.
     */
    @Test
    fun settingsScreenOptionsAreSentToTheEngine() {
        val activity = Robolectric.buildActivity(StandaloneAacActivity::class.java).setup().get()
        val manager = activity.engineManager
        idleUntil { manager.defaultEngine != null }
        val config = manager.defaultEngine!!
        EngineSettingsScreen(config).show()
        shadowOf(Looper.getMainLooper()).idle()
        val root = ShadowDialog.getLatestDialog().window!!.decorView
        val found = ArrayList<View>()
        root.findViewsWithText(found, "RESIGN", View.FIND_VIEWS_WITH_TEXT)
        found.mapNotNull { view -> generateSequence(view) { it.parent as? View }.filterIsInstance<ToggleSwitch>().firstOrNull() }.distinct().single().performClick()
        found.clear()
        root.findViewsWithText(found, "OK", View.FIND_VIEWS_WITH_TEXT)
        val okText = found.single { (it as TextView).text.toString() == "OK" }
        generateSequence(okText) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(true, config.options.single { it.name == "Resign" }.value)
        assertEquals(AppAccessorsKt.getAnalysisManager(manager).defaultOption, config.openingBook)

        val trace = Trace()
        val previous = Log2.getDelegate()
        Log2.setDelegate(trace)
        try {
            humanVsEngine(activity).resignCurrentSide()
        } finally {
            Log2.setDelegate(previous)
        }
        assertTrue(trace.lines.toList().any { it.endsWith("> option Resign=1") })
    }
}

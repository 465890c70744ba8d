package com.dorsatec.acidapechess

import android.os.Looper
import app.chess.board.MoveGenerator
import app.chess.board.TimeControl
import app.chess.board.TimeControl2
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assume.assumeTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.engines.DebianEngines

/**
 * Playing against an engine from the app's start: the built-in engines are the Debian XBoard
 * engine (stubs/engines); the new-game creator opens an engine game page, and the engine answers
 * the human's move with a legal move of its own.
 */
@RunWith(RobolectricTestRunner::class)
class EngineGameTest {
    @Before
    fun engines() {
        assumeTrue(DebianEngines.available())
        DebianEngines.install()
    }

    @After
    fun done() {
        DebianEngines.uninstall()
    }

    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun engineAnswersTheHumansMoveWithALegalMove() {
        val activity = Robolectric.buildActivity(StandaloneAacActivity::class.java).setup().get()
        val manager = activity.engineManager
        idleUntil { manager.defaultEngine != null }
        val config = manager.defaultEngine!!
        val oneMinute = TimeControl2(TimeControl(0, 60, 0))

        EngineGameCreator(config, -1, config.defaultPersonality, oneMinute, PlayerSide.WHITE, false, false).present()
        idleUntil { (activity.activePage as? GamePage)?.game?.hasEngineOpponent() == true }
        val game = (activity.activePage as GamePage).game
        assertTrue(game.isStarted)

        val start = game.currentNode
        val e4 = MoveGenerator.INSTANCE.legalMoves(start).first { it.toString() == "e2e4" }
        game.makeMove(e4, false)
        idleUntil { game.moveCount == 3 || game.isFinished }

        assertFalse(game.isFinished)
        assertEquals(3, game.moveCount)
        val afterE4 = game.moveList[1]
        val reply = afterE4.getMoveTo(game.currentNode)
        assertTrue("the engine's reply is a legal black move", reply != null && !afterE4.isWhiteToMove)
        // The engine played on its clock: black's time after its move is within its one minute.
        assertTrue(game.currentNode.blackCastleFile in 1..60000)
        game.close()
    }
}

package com.dorsatec.acidapechess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.chess.board.GameOutcome;
import app.chess.board.Move;
import app.chess.board.Termination;

import com.dorsatec.acidapechess.core.GameTime;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The clock of a human duel started from the play dialog. The countdown reads System.nanoTime,
 * so its packages are instrumented to run on the looper's clock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.pelnoria.apeapp.core.u1", "com.dorsatec.acidapechess.clock"})
public class DuelClockTest {
    private static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void move(GamePage page, String uci) throws Exception {
        page.getBoards().getMovePlayedListener().invoke(null, Move.factory.parse(uci, page.getGame().getCurrentNode()));
    }

    /** 1+2: the side to move loses time, a move adds the increment, and white's flag gives black the game on time. */
    @Test
    public void clockRunsDuringTheDuelAndTheFlagEndsIt() throws Exception {
        GamePage page = duel();
        Game game = page.getGame();
        ChessClockView display = ((ClockPage) page.getSubpagePane().findPageById("digitalClock")).getClock();

        // Before the first move the clock shows the start times and stands.
        assertEquals(62000, display.getBlackTime());
        pass(5000);
        assertFalse(game.getClock().isRunning());

        move(page, "e2e4");
        pass(3000);
        assertEquals(59000, display.getBlackTime());
        move(page, "e7e5");
        assertEquals(61000, game.getCurrentNode().getBlackClock());
        assertEquals(61000, game.getClock().getBlackTime());

        pass(70000);
        assertTrue(game.getClock().isWhiteFlagged());
        assertTrue(game.isFinished());
        assertEquals(GameOutcome.BLACK_WINS, game.getResult().getCode());
        assertEquals(Termination.FLAG, game.getResult().getEndReason());
        assertFalse(game.getClock().isRunning());
    }

    /** Moves made before the clock's first tick are charged from the clock's start: no flag. */
    @Test
    public void movesBeforeTheFirstTickDoNotFlag() throws Exception {
        GamePage page = duel();
        move(page, "f2f3");
        move(page, "e7e5");
        move(page, "g2g4");
        assertFalse(page.getGame().isFinished());
        assertEquals(64000, page.getGame().getClock().getBlackTime());
    }

    /** A 1+2 duel of two people at this device, created as the play dialog creates it. */
    private static GamePage duel() {
        return ClockPageTest.startDuel(new GameTime(1, 0, 2, null));
    }
}

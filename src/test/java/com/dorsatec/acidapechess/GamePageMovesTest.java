package com.dorsatec.acidapechess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.chess.board.GameOutcome;
import app.chess.board.GameResult;
import app.chess.board.Move;
import app.chess.board.Position;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Moves on the main page's game: move list navigation and the end of the game. */
@RunWith(RobolectricTestRunner.class)
public class GamePageMovesTest {
    private GamePage start() {
        StandaloneAacActivity activity = Robolectric.buildActivity(StandaloneAacActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return (GamePage) activity.getActivePage();
    }

    private static void play(GamePage page, String... moves) throws Exception {
        for (String uci : moves) {
            Game game = page.getGame();
            game.makeMove(Move.factory.parse(uci, game.getCurrentNode()), false);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void moveListNavigatesBackAndForward() throws Exception {
        GamePage page = start();
        play(page, "e2e4", "e7e5");
        Position last = page.getCurrentPosition();
        page.navigateLeft();
        assertTrue(page.getCurrentPosition().isWhiteToMove() == false);
        assertEquals(Position.Companion.parseSquare("e4"), page.getPreviousPosition().getMoveTo(page.getCurrentPosition()).getTo());
        page.navigateRight();
        assertTrue(page.getCurrentPosition().equalsPosition(last));
    }

    @Test
    public void checkmateEndsTheGame() throws Exception {
        GamePage page = start();
        play(page, "f2f3", "e7e5", "g2g4", "d8h4");
        GameResult result = page.getGame().getResult();
        assertNotNull(result);
        assertEquals(GameOutcome.BLACK_WINS, result.getCode());
    }
}

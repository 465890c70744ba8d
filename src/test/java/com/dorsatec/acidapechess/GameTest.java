/*
 * Tests a PositionModel built on the core of a freshly set-up activity: adding positions to its
 * main line, taking them back, and how a result or a resignation ends the game. Each test makes
 * its own model through newGame and plays moves through play, which picks each move from the legal
 * move list by its UCI text.
 */
package com.dorsatec.acidapechess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import app.chess.board.GameOutcome;
import app.chess.board.GameResult;
import app.chess.board.Move;
import app.chess.board.MoveGenerator;
import app.chess.board.Position;
import app.chess.board.Termination;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
    private PositionModel newGame() {
        StandaloneAacActivity activity = Robolectric.buildActivity(StandaloneAacActivity.class).setup().get();
        // Runs the main looper's queued tasks so the activity's start-up work is done before its
        // core is used.
        shadowOf(Looper.getMainLooper()).idle();
        PositionModel game = new PositionModel(activity.getCore());
        // Clears the finished flag so every test begins with a game in progress.
        game.setFinished(false);
        return game;
    }

    private static Position play(Position from, String uci) {
        for (Move move : MoveGenerator.INSTANCE.legalMoves(from)) {
            // Matches on the move's string form, such as "e2e4"; a move that is not legal here
            // ends the test with an AssertionError.
            if (move.toString().equals(uci)) {
                return from.withMove(move, false);
            }
        }
        throw new AssertionError("no move " + uci);
    }

    /** A position already on the main line (a take back) cuts the line after it. */
    @Test
    public void addingAnEarlierPositionTakesBack() {
        PositionModel game = newGame();
        Position start = game.getCurrentNode();
        Position e4 = play(start, "e2e4");
        game.addPosition(e4);
        game.addPosition(play(e4, "e7e5"));
        // The start position is counted too, so two half-moves give three.
        assertEquals(3, game.getMoveCount());
        // Taking back two leaves only the start position, the very object read before the moves.
        game.takeBack(2);
        assertEquals(1, game.getMoveCount());
        assertSame(start, game.getCurrentNode());
    }

    /** Setting a result ends the game and stores it in the tree. */
    @Test
    public void resultEndsTheGame() {
        PositionModel game = newGame();
        assertFalse(game.isFinished());
        game.setResult(new GameResult(GameOutcome.WHITE_WINS, Termination.RESIGN));
        assertTrue(game.isFinished());
        assertTrue(game.hasResult());
        // Reads the outcome back from the tree's variation root, not from the model's own result.
        assertEquals(GameOutcome.WHITE_WINS, app.chess.board.GameTreeKt.findLastInfo(game.getVariationRoot()).getCode());
    }

    /** The side to move resigns: after 1.e4 black is to move, so white wins; a finished game keeps its result. */
    @Test
    public void resignationLosesForTheSideToMove() {
        PositionModel game = newGame();
        game.addPosition(play(game.getCurrentNode(), "e2e4"));
        game.resignCurrentSide();
        assertEquals(new GameResult(GameOutcome.WHITE_WINS, Termination.RESIGN), game.getResult());
        game.addPosition(play(game.getCurrentNode(), "e7e5"));
        // White is to move now, so a new resignation would give black the win; white's win staying
        // shows the earlier result kept.
        game.resignCurrentSide();
        assertEquals(GameOutcome.WHITE_WINS, game.getResult().getCode());
    }
}

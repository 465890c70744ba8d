/*
 * Checks how LichessApi.parseGameStatus maps a game's status string and winner colour to a
 * GameResult. A finished status gives outcome and termination, a running or empty one gives null,
 * and a finished status that needs a winner but has none also gives null.
 */
package com.dorsatec.acidapechess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.chess.board.GameOutcome;
import app.chess.board.GameResult;
import app.chess.board.Termination;

import java.util.Collections;

import org.junit.Test;

public class LichessApiTest {
    /**
     * Every case here passes an empty list and false for the last two arguments, except the draw
     * test below, which passes true.
     */
    private static GameResult status(String status, String winner) {
        return LichessApi.INSTANCE.parseGameStatus(status, winner, Collections.emptyList(), false);
    }

    @Test
    public void finishedStatusesGiveTheirResult() {
        assertEquals(new GameResult(GameOutcome.BLACK_WINS, Termination.RESIGN), status("resign", "black"));
        assertEquals(new GameResult(GameOutcome.WHITE_WINS, Termination.CHECKMATE), status("mate", "white"));
        assertEquals(new GameResult(GameOutcome.DRAW, Termination.STALEMATE), status("stalemate", null));
        assertEquals(new GameResult(GameOutcome.UNFINISHED, Termination.ABORT), status("aborted", null));
    }

    @Test
    public void flagWithoutWinnerIsADrawAndTimeoutIsADisconnect() {
        // outoftime with no winner gives a flag draw, while timeout with a winner counts as that
        // side winning by disconnect.
        assertEquals(new GameResult(GameOutcome.DRAW, Termination.FLAG_DRAW), status("outoftime", null));
        assertEquals(new GameResult(GameOutcome.BLACK_WINS, Termination.DISCONNECT), status("timeout", "black"));
    }

    @Test
    public void runningOrUnknownStatuses() {
        assertNull(status("started", null));
        assertNull(status("", null));
        // resign without a winner gives null, not a result.
        assertNull(status("resign", null));
        // An unrecognised status still yields a result, unfinished and of unknown termination,
        // rather than null.
        assertEquals(new GameResult(GameOutcome.UNFINISHED, Termination.UNKNOWN), status("cheat", "white"));
    }

    @Test
    public void agreedDrawIsAPlainDraw() {
        // With true as the last argument, a draw status becomes a plain agreed draw.
        assertEquals(new GameResult(GameOutcome.DRAW, Termination.DRAW),
                LichessApi.INSTANCE.parseGameStatus("draw", null, Collections.emptyList(), true));
    }
}

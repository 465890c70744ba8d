/*
 * Builds the fullscreen last-move line with MoveNotationBuilder for a position parsed from FEN and
 * a move chosen by its coordinates, then compares the rendered text. The four cases are a White
 * move, a Black move numbered with an ellipsis, a mate and a check.
 */
package com.dorsatec.acidapechess.fullscreen;

import static org.junit.Assert.assertEquals;

import app.chess.board.FenParser;
import app.chess.board.Move;
import app.chess.board.MoveGenerator;
import app.chess.board.Position;
import app.chess.board.PositionAndMove;
import app.ui.widget.App;
import app.ui.widget.ViewBuilderKt;

import com.pelnoria.apeapp.android.ui.SpannedText;
import com.pelnoria.apeapp.android.ui.ToolkitTestActivity;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MoveNotationBuilderTest {
    /**
     * Keeps the legal move whose coordinate text matches; the coordinates must name a legal move,
     * otherwise played stays null.
     */
    private static String lastMoveText(App app, String fen, String coordinates) {
        Position board = FenParser.INSTANCE.parse(fen, true);
        Move played = null;
        for (Move move : MoveGenerator.INSTANCE.legalMoves(board)) {
            if (move.toCoordinates().equals(coordinates)) {
                played = move;
            }
        }
        // buildView turns the builder into a SpannedText view; its plain text drops any styling.
        return ((SpannedText) ViewBuilderKt.buildView(app, new MoveNotationBuilder(new PositionAndMove(played, board)))).getText().toString();
    }

    /** The fullscreen clock's last-move line: move number by side, then the move, then + for check or # for mate. */
    @Test
    public void lastMoveLineMarksCheckAndMate() {
        // The test activity's content builds nothing, because only its App is needed to build
        // views.
        ToolkitTestActivity.content = root -> Unit.INSTANCE;
        App app = Robolectric.buildActivity(ToolkitTestActivity.class).setup().get().root.getApp();
        assertEquals("1. e2e4", lastMoveText(app, "rnbqkbnr/pppppppp/8/8/8/8/PPPPPPPP/RNBQKBNR w KQkq - 0 1", "e2e4"));
        // With Black to move, the FEN's fullmove number is still 1, so the line reads 1... before
        // the move.
        assertEquals("1... e7e5", lastMoveText(app, "rnbqkbnr/pppppppp/8/8/4P3/8/PPPP1PPP/RNBQKBNR b KQkq - 0 1", "e7e5"));
        // The queen takes on f7 with the c4 bishop covering it, which is mate and gets #; in the
        // next case the bishop takes on f7, which only gives check and gets +.
        assertEquals("4. h5f7#", lastMoveText(app, "r1bqkb1r/pppp1ppp/2n2n2/4p2Q/2B1P3/8/PPPP1PPP/RNB1K1NR w KQkq - 4 4", "h5f7"));
        assertEquals("3. c4f7+", lastMoveText(app, "rnbqkbnr/pppp1ppp/8/4p3/2B1P3/8/PPPP1PPP/RNBQK1NR w KQkq - 2 3", "c4f7"));
    }
}

/*
 * Tests move entry on a bare `BoardWidget` that belongs to no page. `board(fen)` starts the
 * activity only for its App, lays the widget out as a 400 by 400 square, enables white's input,
 * and stores each move the board hands to `onMoveCanceled` in `made`. `tap` sends DOWN and UP at a
 * square's centre and idles the looper, and the tests then count or inspect `made`. The last test
 * uses the main page's board instead, to see how the coordinates setting changes the square size.
 */
package com.dorsatec.acidapechess.board.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.chess.board.FenParser;
import app.chess.board.Move;
import app.chess.board.Position;
import app.ui.widget.FloatRect;
import app.ui.widget.TouchEvent;
import app.ui.widget.Widget2;

import com.dorsatec.acidapechess.StandaloneAacActivity;
import com.dorsatec.acidapechess.arrows.settings.BoardGeometry;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Moves entered on the board by tapping the from and to squares. */
@RunWith(RobolectricTestRunner.class)
public class BoardWidgetTest {
    /**
     * Used both to lay the board out and to place the taps, so the tap centres fall inside the
     * laid-out squares.
     */
    private static final int SIZE = 400;

    /**
     * JUnit builds a new test instance for each test method, so this list starts empty in every
     * test.
     */
    private final List<Move> made = new ArrayList<>();

    private BoardWidget board(String fen) {
        StandaloneAacActivity activity = Robolectric.buildActivity(StandaloneAacActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        BoardWidget board = new BoardWidget(activity.getApp(), FenParser.INSTANCE.parse(fen, false), false, null, null);
        // The widget is laid out before any tap so that its squares have a size to hit.
        board.layout(0, 0, SIZE, SIZE);
        // A new board takes no input until its owner enables the side to move.
        board.setWhiteInputEnabled(true);
        // A played move leaves the board through onMoveCanceled (onMoveMade reports premoves).
        board.setOnMoveCanceled(move -> {
            made.add(move);
            // The Kotlin function type needs a Unit result, hence `Unit.INSTANCE`.
            return Unit.INSTANCE;
        });
        return board;
    }

    private static void tap(BoardWidget board, String square) {
        // Tap centres come from a fresh `BoardGeometry(0.0, false)` at width `SIZE`, not from the
        // board's own geometry.
        FloatRect r = new BoardGeometry(0.0, false).squareBounds(Position.Companion.parseSquare(square), SIZE);
        board.handleTouch(new BoardWidgetMovesTest.Touch(TouchEvent.TouchAction.DOWN, r.getCenterX(), r.getCenterY()));
        board.handleTouch(new BoardWidgetMovesTest.Touch(TouchEvent.TouchAction.UP, r.getCenterX(), r.getCenterY()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void legalMoveByTapIsTaken() {
        BoardWidget board = board("rnbqkbnr/pppppppp/8/8/8/8/PPPPPPPP/RNBQKBNR w KQkq - 0 1");
        tap(board, "e2");
        tap(board, "e4");
        // Exactly one move reached the callback, and its target square is e4.
        assertEquals(1, made.size());
        assertEquals(Position.Companion.parseSquare("e4"), made.get(0).getTo());
    }

    @Test
    public void illegalMoveIsRefused() {
        BoardWidget board = board("rnbqkbnr/pppppppp/8/8/8/8/PPPPPPPP/RNBQKBNR w KQkq - 0 1");
        tap(board, "e2");
        // e2 to e5 is not a legal pawn move, so nothing reaches the callback.
        tap(board, "e5");
        assertTrue(made.isEmpty());
    }

    @Test
    public void promotionAsksForThePieceAndTakesAQueenWithoutAChoice() {
        // White pawn on e7 and white to move, so e7-e8 is a promotion.
        BoardWidget board = board("8/4P3/8/8/8/8/k7/4K3 w - - 0 1");
        tap(board, "e7");
        // The pawn selected on the seventh: the picker asks which piece.
        boolean asked = false;
        for (Widget2 child : board.getChildren()) {
            // `|=` keeps `asked` true once any child is a picker.
            asked |= child instanceof PromotionPicker;
        }
        assertTrue(asked);
        // No selection is set on the picker, so the move played from e7 to e8 carries a queen.
        tap(board, "e8");
        assertEquals(1, made.size());
        assertEquals(app.chess.board.Piece.WHITE_QUEEN, made.get(0).getPromotion());
    }

    /** The coordinates setting gives the main page's board a margin for the labels: its squares get smaller; a closed board no longer follows it. */
    @Test
    public void coordinatesSettingLeavesAMargin() {
        StandaloneAacActivity activity = Robolectric.buildActivity(StandaloneAacActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        BoardWidget board = ((com.dorsatec.acidapechess.GamePage) activity.getActivePage()).getBoards().getPrimaryBoard();
        com.dorsatec.acidapechess.settings.core.AppSettings settings = com.dorsatec.acidapechess.core.AppAccessorsKt.getSettingsManager(activity.getApp());
        // Coordinates are switched off first and the looper idled, so the baseline size is
        // measured without the margin.
        settings.getShowCoordinatesSetting().setValue(false);
        shadowOf(Looper.getMainLooper()).idle();
        // The square size at width 400 with no coordinate labels.
        double without = board.getHighlightView().getGeometry().squareSize(SIZE);
        BoardWidget closed = new BoardWidget(activity.getApp(), board.getPosition(), false, null, null);
        // This second board is closed before the setting changes, so it should miss the change.
        closed.close();
        settings.getShowCoordinatesSetting().setValue(true);
        shadowOf(Looper.getMainLooper()).idle();
        // The primary board's squares shrink, while the closed board keeps exactly the earlier
        // size (a delta of 0).
        assertTrue(board.getHighlightView().getGeometry().squareSize(SIZE) < without);
        assertEquals(without, closed.getHighlightView().getGeometry().squareSize(SIZE), 0);
    }
}

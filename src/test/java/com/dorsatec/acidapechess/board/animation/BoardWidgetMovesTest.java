/*
 * Drives the main page's board the way a user would. `startPage` builds the activity and returns
 * its page, and `touch` turns a square name into a touch at that square's centre. Each test sends
 * DOWN, an optional MOVE, and UP to the primary board, then reads the page's current position.
 * `idle()` after the touches runs whatever they queued on the main looper before the asserts read
 * the board. The promotion test opens a second page and fetches the active page again, because the
 * page from `startPage` is no longer the one shown.
 */
package com.dorsatec.acidapechess.board.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.chess.board.FenParser;
import app.chess.board.Piece;
import app.chess.board.Position;
import app.ui.widget.FloatRect;
import app.ui.widget.TouchEvent;
import app.ui.widget.Widget2;
import com.dorsatec.acidapechess.GamePage;
import com.dorsatec.acidapechess.StandaloneAacActivity;
import com.dorsatec.acidapechess.core.CurrentPosition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Draft (parked until the start chain is in the build): moves made on the main page's board by
 * tap and by drag, from the app's start.
 */
@RunWith(RobolectricTestRunner.class)
public class BoardWidgetMovesTest {
    /** A touch at x, y (the board tests' taps and drags). */
    public static final class Touch extends TouchEvent {
        private final TouchAction action;
        private final float x;
        private final float y;

        public Touch(TouchAction action, float x, float y) {
            this.action = action;
            this.x = x;
            this.y = y;
        }

        @Override public TouchAction getAction() { return action; }
        @Override public float getX() { return x; }
        @Override public float getY() { return y; }
        /**
         * The raw coordinates repeat x and y, so the board sees the same point whichever pair it
         * reads.
         */
        @Override public float getRawX() { return x; }
        @Override public float getRawY() { return y; }
    }

    private static int sq(String name) {
        // Turns a name such as "e4" into the square index that `pieceAt` and the board geometry
        // both take.
        return Position.Companion.parseSquare(name);
    }

    private static void idle() {
        // Runs the tasks due on the main looper, so work posted by startup or by a touch finishes
        // before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static GamePage startPage() {
        // `setup()` takes the activity through its start-up lifecycle, and the idle that follows
        // lets posted start-up work finish before the active page is read.
        StandaloneAacActivity activity = Robolectric.buildActivity(StandaloneAacActivity.class).setup().get();
        idle();
        return (GamePage) activity.getActivePage();
    }

    private static void touch(BoardWidget board, TouchEvent.TouchAction action, String square) {
        // The bounds come from the highlight view's own geometry at the board's laid-out width, so
        // the touch lands on the square as the board draws it, including any coordinate margin.
        FloatRect bounds = board.getHighlightView().getGeometry().squareBounds(sq(square), board.getLayoutWidth());
        // The centre is the average of opposite edges on each axis.
        board.handleTouch(new Touch(action, (bounds.getLeft() + bounds.getRight()) / 2, (bounds.getTop() + bounds.getBottom()) / 2));
    }

    /** A tap on the square's centre, then the main looper idled (other pages' tests tap so too). */
    public static void tap(BoardWidget board, String square) {
        touch(board, TouchEvent.TouchAction.DOWN, square);
        touch(board, TouchEvent.TouchAction.UP, square);
        idle();
    }

    @Test
    public void aLegalMoveTappedIsPlayed() {
        GamePage page = startPage();
        BoardWidget board = page.getBoards().getPrimaryBoard();
        // The first tap selects the pawn on e2 and the second plays it to e4.
        tap(board, "e2");
        tap(board, "e4");
        assertEquals(Piece.WHITE_PAWN, page.getCurrentPosition().pieceAt(sq("e4")));
        assertEquals(Piece.NONE, page.getCurrentPosition().pieceAt(sq("e2")));
    }

    @Test
    public void aLegalMoveDraggedIsPlayed() {
        GamePage page = startPage();
        BoardWidget board = page.getBoards().getPrimaryBoard();
        // A drag is DOWN on the knight's square, MOVE over the target, then UP on it; no tap
        // selects the piece first.
        touch(board, TouchEvent.TouchAction.DOWN, "g1");
        touch(board, TouchEvent.TouchAction.MOVE, "f3");
        touch(board, TouchEvent.TouchAction.UP, "f3");
        idle();
        assertEquals(Piece.WHITE_KNIGHT, page.getCurrentPosition().pieceAt(sq("f3")));
    }

    @Test
    public void anIllegalDropIsRefused() {
        GamePage page = startPage();
        BoardWidget board = page.getBoards().getPrimaryBoard();
        touch(board, TouchEvent.TouchAction.DOWN, "e2");
        touch(board, TouchEvent.TouchAction.MOVE, "e5");
        // A pawn cannot go from e2 to e5 in one move, so the drop must leave e5 empty and the pawn
        // on e2.
        touch(board, TouchEvent.TouchAction.UP, "e5");
        idle();
        assertEquals(Piece.NONE, page.getCurrentPosition().pieceAt(sq("e5")));
        assertEquals(Piece.WHITE_PAWN, page.getCurrentPosition().pieceAt(sq("e2")));
    }

    @Test
    public void aPawnOnTheSeventhAsksForThePieceAndPromotesToTheChosenOne() {
        GamePage start = startPage();
        // White pawn on a7, white to move, so a7-a8 is a promotion.
        Position position = FenParser.INSTANCE.parse("4k3/P7/8/8/8/8/8/4K3 w - - 0 1", true);
        // Opening a page for this position makes it the activity's active page.
        GamePage.Companion.open(new CurrentPosition(start.getApp(), "promotion", position));
        idle();
        // The page is fetched again from the activity, since `start` still refers to the earlier
        // page.
        GamePage page = (GamePage) com.dorsatec.acidapechess.core.AppAccessorsKt.getAacActivity(start).getActivePage();
        BoardWidget board = page.getBoards().getPrimaryBoard();
        tap(board, "a7");
        PromotionPicker picker = null;
        // The board's children are scanned for the picker; if there are several, the last
        // `PromotionPicker` found is kept.
        for (Widget2 child : board.getChildren()) {
            if (child instanceof PromotionPicker) {
                picker = (PromotionPicker) child;
            }
        }
        assertTrue("the board asks for the piece", picker != null);
        // The knight is chosen before the target tap, so the assert checks the chosen piece rather
        // than the queen that `BoardWidgetTest` gets with no choice.
        picker.setSelection(Piece.WHITE_KNIGHT);
        tap(board, "a8");
        assertEquals(Piece.WHITE_KNIGHT, page.getCurrentPosition().pieceAt(sq("a8")));
    }
}

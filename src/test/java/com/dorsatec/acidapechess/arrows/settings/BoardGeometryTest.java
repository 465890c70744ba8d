/*
 * Maps squares to screen rectangles and back with BoardGeometry on an 800-pixel surface, in both
 * orientations. Each square's center must hit test to the same square, a fixed corner point must
 * give a1 or h8 by orientation, and points on the border padding must give -1.
 */
package com.dorsatec.acidapechess.arrows.settings;

import static org.junit.Assert.assertEquals;

import app.chess.board.Position;
import app.ui.widget.FloatRect;

import org.junit.Test;

public class BoardGeometryTest {

    private static int hitCenter(BoardGeometry geometry, int square, double surface) {
        FloatRect bounds = geometry.squareBounds(square, surface);
        // The center of the square's bounds, which lies well away from its edges whatever the
        // orientation.
        float x = (bounds.getLeft() + bounds.getRight()) / 2;
        float y = (bounds.getTop() + bounds.getBottom()) / 2;
        return geometry.hitTestSquare(x, y, surface);
    }

    @Test
    public void everySquareIsHitAtItsOwnCenterInBothOrientations() {
        for (boolean flipped : new boolean[]{false, true}) {
            BoardGeometry geometry = new BoardGeometry(0.05, flipped);
            for (int square = 0; square < 64; square++) {
                assertEquals("flipped=" + flipped, square, hitCenter(geometry, square, 800));
            }
        }
    }

    @Test
    public void bottomLeftCornerIsA1UnflippedAndH8Flipped() {
        // 800 px with padding 0.05: 40 px border, 90 px squares; (85, 715) lies in the bottom-left square.
        assertEquals(Position.Companion.squareOf(0, 0), new BoardGeometry(0.05, false).hitTestSquare(85, 715, 800));
        // Flipping the board puts h8 where a1 was, so the same point maps to the opposite corner.
        assertEquals(Position.Companion.squareOf(7, 7), new BoardGeometry(0.05, true).hitTestSquare(85, 715, 800));
    }

    @Test
    public void pointsOnThePaddingHitNoSquare() {
        BoardGeometry geometry = new BoardGeometry(0.05, false);
        // x = 20 is inside the 40-pixel left border, so no square is hit.
        assertEquals(-1, geometry.hitTestSquare(20, 400, 800));
        // y = 790 is below the last square row, which ends at 800 − 40 = 760, so it is in the
        // bottom border.
        assertEquals(-1, geometry.hitTestSquare(400, 790, 800));
    }
}

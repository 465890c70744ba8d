/*
 * Checks the last-move arrow's direction from pixels. After finger taps on e2 and e4 in the
 * started app, the whole window is drawn twice: once as shown and once with the highlight view in
 * animation mode. The test then counts differing pixels along short rows near each square's
 * centre, and a wider difference near e4 than near e2 places the arrow's head on the destination.
 */
package com.dorsatec.acidapechess.board.animation;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import app.chess.board.Position;
import app.ui.widget.FloatRect;

import com.dorsatec.acidapechess.GamePage;
import com.dorsatec.acidapechess.SettingsPageTest;
import com.dorsatec.acidapechess.StandaloneAacActivity;
import com.pelnoria.apeapp.android.ui.ComponentViewKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MoveIndicatorLayerTest {
    private static Bitmap draw(View decor) {
        // The bitmap is sized to the decor view, so every window pixel has a counterpart to
        // compare.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** How many pixels of the arrow cross the board's row y within 10 px of x (shown against hidden). */
    private static int across(Bitmap shown, Bitmap hidden, float x, float y) {
        int count = 0;
        // Scans the 21 pixels from x-10 to x+10 on row y, counting 1 for each one that differs
        // between the two drawings.
        for (int dx = -10; dx <= 10; dx++) {
            count += shown.getPixel((int) x + dx, (int) y) != hidden.getPixel((int) x + dx, (int) y) ? 1 : 0;
        }
        return count;
    }

    /** e2-e4 tapped by a finger: the last move's arrow has its head (wide) on e4, its shaft (narrow) leaves e2. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theLastMoveArrowPointsAtTheDestination() {
        // The `@Config` qualifiers fix the screen at 360 by 640 dp, so the layout and pixel
        // positions are the same on each run.
        StandaloneAacActivity activity = SettingsPageTest.start();
        View decor = activity.getWindow().getDecorView();
        BoardWidget board = ((GamePage) activity.getActivePage()).getBoards().getPrimaryBoard();
        int[] at = new int[2];
        // The board view's offset in the window is added to each square centre, because
        // `fingerTap` and the bitmaps use window coordinates.
        ComponentViewKt.getView(board).getLocationInWindow(at);
        // Holds e2's x and y, then e4's x and y.
        float[] centres = new float[4];
        for (int i = 0; i < 2; i++) {
            FloatRect bounds = board.getHighlightView().getGeometry().squareBounds(Position.Companion.parseSquare(i == 0 ? "e2" : "e4"), board.getLayoutWidth());
            centres[2 * i] = at[0] + (bounds.getLeft() + bounds.getRight()) / 2;
            centres[2 * i + 1] = at[1] + (bounds.getTop() + bounds.getBottom()) / 2;
            SettingsPageTest.fingerTap(decor, centres[2 * i], centres[2 * i + 1]);
        }
        Bitmap shown = draw(decor);
        board.getHighlightView().setAnimationMode(true);
        Bitmap hidden = draw(decor);
        // a quarter square from each centre towards the other
        float quarter = (centres[1] - centres[3]) / 8;
        int head = across(shown, hidden, centres[2], centres[3] + quarter);
        int tail = across(shown, hidden, centres[0], centres[1] - quarter);
        // The shaft must show at all, and the head must be more than twice as wide.
        assertTrue(head + " across the head, " + tail + " across the shaft", tail > 0 && head > 2 * tail);
    }
}

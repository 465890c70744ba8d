/*
 * Checks the arrow items that MoveArrowDefaults builds from a Robolectric activity's app. Each
 * test first sets ToolkitTestActivity.content to an empty layout and builds the activity, then
 * reads the defaults, and last pauses, stops and destroys the controller. One test maps tablebase
 * outcomes to their arrow items. The other checks positions in indexByItem, whose size depends on
 * the multi-PV line count and the number of engine arrows per line.
 */
package com.dorsatec.acidapechess.arrows.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import app.chess.board.Position;
import com.dorsatec.acidapechess.egtb.EgtbResult;
import com.dorsatec.acidapechess.egtb.Wdl;
import com.dorsatec.acidapechess.multipv.MultiPv;
import com.pelnoria.apeapp.android.ui.ToolkitTestActivity;
import kotlin.Unit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MoveArrowDefaultsTest {

    private static MoveArrowDefaults defaults(ActivityController<ToolkitTestActivity> controller) {
        // The defaults need the app from the activity's root, so the activity must be set up
        // first.
        return new MoveArrowDefaults(controller.get().root.getApp());
    }

    @Test
    public void aTablebaseResultPicksItsArrowAndNoResultNone() {
        // An empty content function so the activity has nothing of its own to lay out.
        ToolkitTestActivity.content = root -> Unit.INSTANCE;
        ActivityController<ToolkitTestActivity> controller = Robolectric.buildActivity(ToolkitTestActivity.class).setup();
        MoveArrowDefaults arrows = defaults(controller);
        // The order of tablebaseItems: the i-th outcome here must map to the i-th item.
        Wdl[] order = {Wdl.WDL_WIN, Wdl.WDL_CURSED_WIN, Wdl.WDL_DRAW, Wdl.WDL_BLESSED_LOSS, Wdl.WDL_LOSS};
        for (int i = 0; i < order.length; i++) {
            EgtbResult result = new EgtbResult(Position.Companion.startPosition(), null, order[i], 0, null);
            // assertSame checks that the very item from tablebaseItems is returned, not an equal
            // copy.
            assertSame(order[i].toString(), arrows.getTablebaseItems().get(i), arrows.forOutcome(result));
        }
        assertNull(arrows.forOutcome(null));
        // A result with no WDL value gets no arrow, like a missing result.
        assertNull(arrows.forOutcome(new EgtbResult(Position.Companion.startPosition(), null, null, 0, null)));
        controller.pause().stop().destroy();
    }

    @Test
    public void drawOrderPutsTheFixedArrowsFirstAndTheGameLinesLast() {
        ToolkitTestActivity.content = root -> Unit.INSTANCE;
        ActivityController<ToolkitTestActivity> controller = Robolectric.buildActivity(ToolkitTestActivity.class).setup();
        MoveArrowDefaults arrows = defaults(controller);
        int lines = MultiPv.INSTANCE.getCount();
        int engines = arrows.getEngineMultiPv().size();
        // Six fixed arrows, then per line the best move and every engine's arrow, then the five
        // tablebase arrows, the ponder move, the best replies, and last move, main line, variation.
        assertEquals(Integer.valueOf(0), arrows.getIndexByItem().get(arrows.getDragMove()));
        assertEquals(Integer.valueOf(6), arrows.getIndexByItem().get(arrows.getBestMoveMultiPv()[0]));
        // For example with 3 lines and 2 engine arrows per line: 6 + 3 × 3 = 15 for the tablebase
        // win arrow.
        int tablebaseWin = 6 + lines * (1 + engines);
        assertEquals(Integer.valueOf(tablebaseWin), arrows.getIndexByItem().get(arrows.getTablebaseItems().get(0)));
        // The ponder move follows the five tablebase arrows: 15 + 5 = 20 in the example.
        assertEquals(Integer.valueOf(tablebaseWin + 5), arrows.getIndexByItem().get(arrows.getPonderMove()));
        // After the ponder move come one best-reply arrow per line; in the example last move is 15
        // + 6 + 3 = 24.
        int last = tablebaseWin + 6 + lines;
        assertEquals(Integer.valueOf(last), arrows.getIndexByItem().get(arrows.getLastMove()));
        assertEquals(Integer.valueOf(last + 2), arrows.getIndexByItem().get(arrows.getVariation()));
        // Main line sits at last + 1 and variation at last + 2, so size last + 3 makes variation
        // the final index; 27 items in the example.
        assertEquals(last + 3, arrows.getIndexByItem().size());
        controller.pause().stop().destroy();
    }
}

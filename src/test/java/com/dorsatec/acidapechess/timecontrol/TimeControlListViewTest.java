/*
 * Builds a TimeControlListView in the started app and checks it against the app's
 * TimeControlListManager. The rows are a leading custom entry plus one per stored time control. A
 * tap selects the entry and notifies the checked listener. Adding to the manager updates the
 * list's adapter without rebuilding the view.
 */
package com.dorsatec.acidapechess.timecontrol;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import app.chess.board.TimeControl2;
import app.ui.widget.App;

import com.dorsatec.acidapechess.StandaloneAacActivity;
import com.dorsatec.acidapechess.appcommon.AppAccessorsKt;
import com.dorsatec.acidapechess.timecontrol.core.TimeControlListManager;
import com.pelnoria.apeapp.android.ui.ComponentViewKt;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The time control list view in the started app.
 */
@RunWith(RobolectricTestRunner.class)
public class TimeControlListViewTest {
    /** The list shows the custom entry, then the stored ones; a tap selects; a new custom entry shows at once. */
    @Test
    public void listFollowsTheStoredTimeControls() {
        StandaloneAacActivity activity = Robolectric.buildActivity(StandaloneAacActivity.class).setup().get();
        // Lets the app's startup work on the main looper finish before the lists are read.
        shadowOf(Looper.getMainLooper()).idle();
        App app = activity.getApp();
        TimeControlListManager lists = AppAccessorsKt.getTimeControlLists(app);
        TimeControlListView view = new TimeControlListView(app);
        ListView list = (ListView) ComponentViewKt.getView(view);
        // The leading custom entry is why the count is one more than the stored list. With 7
        // stored entries, the adapter would report 8.
        assertEquals(1 + lists.getTimeControls().size(), list.getAdapter().getCount());
        TimeControl2[] checked = {null};
        view.setCheckedListener((item, user) -> {
            checked[0] = item;
            return Unit.INSTANCE;
        });
        // Row 0 is the custom entry, so in a fresh app row 2 is the stock rapid entry that the
        // assertions expect. getView builds a row view for the tap.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TimeControl2.getRapid(), view.getSelectedTimeControl());
        // The listener receives the same entry that the view now reports as selected.
        assertEquals(TimeControl2.getRapid(), checked[0]);
        lists.addTimeControl(TimeControl2.COMPANION.parseOrThrow("12+3", "Mine"));
        // Idling lets the manager's change reach the adapter before the count is checked again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1 + lists.getTimeControls().size(), list.getAdapter().getCount());
    }
}

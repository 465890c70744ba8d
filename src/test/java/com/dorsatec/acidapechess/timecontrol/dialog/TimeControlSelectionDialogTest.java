package com.dorsatec.acidapechess.timecontrol.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import app.chess.board.TimeControl2;
import app.ui.widget.App;

import com.dorsatec.acidapechess.StandaloneAacActivity;
import com.pelnoria.apeapp.android.ui.ComponentViewKt;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The time control selection dialog in the started app.
 */
@RunWith(RobolectricTestRunner.class)
public class TimeControlSelectionDialogTest {
    /**
     * Tapping an entry in the list confirms the dialog with that entry.
     */
    @Test
    public void choosingAnEntryConfirmsIt() {
        StandaloneAacActivity activity = Robolectric.buildActivity(StandaloneAacActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        App app = activity.getApp();
        TimeControlSelectionDialog dialog = new TimeControlSelectionDialog(app);
        TimeControl2[] chosen = {null};
        dialog.setOnConfirm(d -> {
            chosen[0] = dialog.getSelectedTimeControlList();
            return Unit.INSTANCE;
        });
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) ComponentViewKt.getView(TimeControlSelectionDialog.timeControlListViewOf(dialog));
        // the custom entry heads the list, then the stock entries in order: blitz, rapid, ...
        // a tap hands the list its row view, which the list looks up the row's widget through;
        // Robolectric leaves the dialog's list without laid-out rows, so lay them out first
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(2 - list.getFirstVisiblePosition()), 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TimeControl2.getRapid(), chosen[0]);
    }
}

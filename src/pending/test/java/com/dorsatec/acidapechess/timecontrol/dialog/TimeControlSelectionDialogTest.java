package com.dorsatec.acidapechess.timecontrol.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.chess.board.TimeControl2;
import app.ui.widget.App;

import com.dorsatec.acidapechess.StandaloneAacActivity;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Parked with the time control dialogs: moves to src/test/java once HtmlDialog and appcommon
 * AppAccessorsKt are in the build.
 */
@RunWith(RobolectricTestRunner.class)
public class TimeControlSelectionDialogTest {
    /** Choosing an entry from the list confirms the dialog with that entry. */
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
        dialog.setSelectedTimeControlList(TimeControl2.getRapid());
        dialog.confirm();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TimeControl2.getRapid(), chosen[0]);
    }
}

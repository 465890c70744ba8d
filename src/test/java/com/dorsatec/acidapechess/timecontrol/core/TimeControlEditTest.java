package com.dorsatec.acidapechess.timecontrol.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.chess.board.TimeControl2;
import app.ui.widget.App;
import app.ui.widget.ConfirmDialog;

import com.dorsatec.acidapechess.appcommon.AppAccessorsKt;
import com.dorsatec.acidapechess.timecontrol.dialog.TimeControlPropertiesDialog;
import com.dorsatec.acidapechess.StandaloneAacActivity;

import kotlin.collections.CollectionsKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Editing time controls through TimeControlActions and the properties dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class TimeControlEditTest {
    /** Editing a custom entry in its properties dialog replaces it in the stored list. */
    @Test
    public void editReplacesTheCustomEntry() {
        StandaloneAacActivity activity = Robolectric.buildActivity(StandaloneAacActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        App app = activity.getApp();
        TimeControlListManager manager = AppAccessorsKt.getTimeControlLists(app);
        TimeControl2 mine = TimeControl2.COMPANION.parseOrThrow("12+3", "Mine");
        manager.addTimeControl(mine);
        TimeControlActions.editTimeControl(mine, app);
        shadowOf(Looper.getMainLooper()).idle();
        TimeControlPropertiesDialog dialog = (TimeControlPropertiesDialog) CollectionsKt.last(app.getActiveDialogs());
        assertEquals("Mine", dialog.getTimeControl().getNameText());
        dialog.getTimeControl().setSpecText("25+7");
        assertTrue(dialog.getConfirmEnabled());
        dialog.confirm();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TimeControl2.COMPANION.parseOrThrow("25+7", "Mine"), new TimeControlListManager(app).getTimeControls().get(0));
    }

    /** Editing a custom entry into another listed value keeps the list free of duplicates. */
    @Test
    public void editIntoAnExistingValueStoresNoDuplicate() {
        StandaloneAacActivity activity = Robolectric.buildActivity(StandaloneAacActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        App app = activity.getApp();
        TimeControlListManager manager = AppAccessorsKt.getTimeControlLists(app);
        TimeControl2 mine = TimeControl2.COMPANION.parseOrThrow("12+3", "Mine");
        manager.addTimeControl(mine);
        manager.addTimeControl(TimeControl2.COMPANION.parseOrThrow("25+7", "Other"));
        TimeControlActions.editTimeControl(mine, app);
        shadowOf(Looper.getMainLooper()).idle();
        TimeControlPropertiesDialog dialog = (TimeControlPropertiesDialog) CollectionsKt.last(app.getActiveDialogs());
        dialog.getTimeControl().setSpecText("25+7");
        dialog.confirm();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(mine, new TimeControlListManager(app).getTimeControls().get(0));
    }
}

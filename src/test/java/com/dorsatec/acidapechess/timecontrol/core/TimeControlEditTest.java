/*
 * Opens the time control properties dialog through TimeControlActions.editTimeControl on a freshly
 * added custom entry named "Mine" (12+3), changes its spec and confirms. The stored list is then
 * read back through a new TimeControlListManager. In the first test, the edit replaces the entry
 * at the head of the list with 25+7. In the second, 25+7 is already listed under "Other", and the
 * head entry stays 12+3 "Mine", so confirming the edit adds no second 25+7.
 */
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
        App app = Robolectric.buildActivity(StandaloneAacActivity.class).setup().get().getApp();
        TimeControlPropertiesDialog dialog = editMine(app, null);
        assertEquals("Mine", dialog.getTimeControl().getNameText());
        dialog.getTimeControl().setSpecText("25+7");
        // 25+7 parses, so OK is enabled before confirming.
        assertTrue(dialog.getConfirmEnabled());
        dialog.confirm();
        shadowOf(Looper.getMainLooper()).idle();
        // A new manager reads from storage, so this checks the saved list and not an in-memory
        // copy.
        assertEquals(TimeControl2.COMPANION.parseOrThrow("25+7", "Mine"), new TimeControlListManager(app).getTimeControls().get(0));
    }

    /** Editing a custom entry into another listed value keeps the list free of duplicates. */
    @Test
    public void editIntoAnExistingValueStoresNoDuplicate() {
        App app = Robolectric.buildActivity(StandaloneAacActivity.class).setup().get().getApp();
        // Lists 25+7 under "Other" alongside "Mine" before the edit starts.
        TimeControlPropertiesDialog dialog = editMine(app, TimeControl2.COMPANION.parseOrThrow("25+7", "Other"));
        dialog.getTimeControl().setSpecText("25+7");
        dialog.confirm();
        shadowOf(Looper.getMainLooper()).idle();
        // The head entry is unchanged, so the edit into an existing value was not stored.
        assertEquals(TimeControl2.COMPANION.parseOrThrow("12+3", "Mine"), new TimeControlListManager(app).getTimeControls().get(0));
    }

    /** Adds the custom entry 12+3 "Mine" after other (if any) and opens its properties dialog. */
    private static TimeControlPropertiesDialog editMine(App app, TimeControl2 other) {
        // Drains the startup work posted by the activity before the app's list manager is used.
        shadowOf(Looper.getMainLooper()).idle();
        TimeControlListManager manager = AppAccessorsKt.getTimeControlLists(app);
        TimeControl2 mine = TimeControl2.COMPANION.parseOrThrow("12+3", "Mine");
        manager.addTimeControl(mine);
        // With null, only "Mine" is added.
        if (other != null) {
            manager.addTimeControl(other);
        }
        // The dialog opens through the looper, so it is found only after the idle below.
        TimeControlActions.editTimeControl(mine, app);
        shadowOf(Looper.getMainLooper()).idle();
        // The newest active dialog is the one editTimeControl just opened.
        return (TimeControlPropertiesDialog) CollectionsKt.last(app.getActiveDialogs());
    }
}

package com.dorsatec.acidapechess.timecontrol.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import app.chess.board.TimeControl2;
import app.ui.widget.App;

import com.dorsatec.acidapechess.SettingsPageTest;
import com.dorsatec.acidapechess.timecontrol.dialog.TimeControlPropertiesDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's stored time control list: custom entries stored and read back, invalid ones refused.
 */
@RunWith(RobolectricTestRunner.class)
public class TimeControlListManagerTest {
    /** A custom entry is stored and read back, name and periods kept, ahead of the stock list. */
    @Test
    public void customEntryStoredAndReadBack() {
        App app = SettingsPageTest.start().getApp();
        TimeControl2 mine = TimeControl2.COMPANION.parseOrThrow("40/90 G/30+30", "Mine");
        new TimeControlListManager(app).addTimeControl(mine);

        TimeControlListManager reloaded = new TimeControlListManager(app);
        assertEquals(mine, reloaded.getTimeControls().get(0));
        assertEquals("Mine", reloaded.getTimeControls().get(0).getName());
        assertEquals(reloaded.getStockTimeControls().size() + 1, reloaded.getTimeControls().size());
        assertEquals("Mine", reloaded.findTimeControl("40/90 G/30+30").getName());
    }

    /** The properties dialog keeps OK off for a spec that does not parse or is not a valid list. */
    @Test
    public void invalidEntryRefused() {
        App app = SettingsPageTest.start().getApp();
        TimeControlPropertiesDialog dialog = new TimeControlPropertiesDialog(app, "Add Time Control");
        dialog.getTimeControl().setNameText("Mine");
        dialog.getTimeControl().setSpecText("40/90");
        assertFalse(dialog.getConfirmEnabled());
        dialog.getTimeControl().setSpecText("abc");
        assertFalse(dialog.getConfirmEnabled());
        dialog.getTimeControl().setSpecText("40/90 g/30+30");
        assertTrue(dialog.getConfirmEnabled());
    }

    /** Stock entries can be neither added again nor removed. */
    @Test
    public void stockEntriesAreFixed() {
        TimeControlListManager manager = new TimeControlListManager(SettingsPageTest.start().getApp());
        assertThrows(IllegalArgumentException.class, () -> manager.addTimeControl(TimeControl2.getBlitz()));
        assertThrows(IllegalArgumentException.class, () -> manager.removeTimeControl(TimeControl2.getBlitz()));
    }
}

package com.dorsatec.acidapechess.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dorsatec.acidapechess.Country;
import com.dorsatec.acidapechess.SettingsPageTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Parked with the federation dialog (a player's country): moves to src/test/java once Country and
 * the start chain are in the build.
 */
@RunWith(RobolectricTestRunner.class)
public class ChessFederationDialogTest {
    /** The selection lives in the dialog's country list; CLEAR empties it. */
    @Test
    public void selectionKeptByTheListAndCleared() {
        ChessFederationDialog dialog = new ChessFederationDialog(SettingsPageTest.start().getApp(), "Federation");
        Country scotland = Country.Companion.findCountry("SCO");
        dialog.setSelectedChessFederation(scotland);
        assertEquals(scotland, dialog.getSelectedChessFederation());
        assertEquals(scotland, ChessFederationDialog.getSearchField(dialog).getSelectedCountry());
        dialog.setSelectedChessFederation(null);
        assertNull(dialog.getSelectedChessFederation());
    }
}

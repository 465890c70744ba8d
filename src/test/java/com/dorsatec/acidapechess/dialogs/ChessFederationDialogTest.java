package com.dorsatec.acidapechess.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.ui.widget.App;

import com.dorsatec.acidapechess.Country;
import com.dorsatec.acidapechess.StandaloneAacActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Parked with the federation dialog (a player's country): moves to src/test/java once Country and
 * the start chain are in the build.
 */
@RunWith(RobolectricTestRunner.class)
public class ChessFederationDialogTest {
    private static App app() {
        StandaloneAacActivity activity = Robolectric.buildActivity(StandaloneAacActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getApp();
    }

    /** The selection lives in the dialog's country list; CLEAR empties it. */
    @Test
    public void selectionKeptByTheListAndCleared() {
        ChessFederationDialog dialog = new ChessFederationDialog(app(), "Federation");
        Country scotland = Country.Companion.findCountry("SCO");
        dialog.setSelectedChessFederation(scotland);
        assertEquals(scotland, dialog.getSelectedChessFederation());
        assertEquals(scotland, ChessFederationDialog.getSearchField(dialog).getSelectedCountry());
        dialog.setSelectedChessFederation(null);
        assertNull(dialog.getSelectedChessFederation());
    }
}

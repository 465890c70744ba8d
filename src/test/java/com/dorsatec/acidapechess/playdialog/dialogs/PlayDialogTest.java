package com.dorsatec.acidapechess.playdialog.dialogs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.ui.widget.App;

import com.dorsatec.acidapechess.GamePage;
import com.dorsatec.acidapechess.StandaloneAacActivity;
import com.dorsatec.acidapechess.core.AppAccessorsKt;
import com.dorsatec.acidapechess.playdialog.core.GameSettings;
import com.dorsatec.acidapechess.playdialog.core.GameStartMode;
import com.dorsatec.acidapechess.playdialog.core.GameVariant;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.engines.DebianEngines;

/**
 * Parked with the play dialog: moves to src/test/java once the app compiles as one piece.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayDialogTest {
    /** Engine players are listed from the engine directory: the Debian engine stands in for the built-ins. */
    @BeforeClass
    public static void engines() throws Exception {
        DebianEngines.install();
    }

    /** Main menu "play": the dialog opens on the defaults, OK starts the game and keeps its setup as the newest recent game. */
    @Test
    public void playDialogStartsGameAndRemembersIt() {
        StandaloneAacActivity activity = Robolectric.buildActivity(StandaloneAacActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        App app = activity.getApp();

        PlayDialog dialog = new PlayDialog(app);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        dialog.confirm();
        shadowOf(Looper.getMainLooper()).idle();

        GameSettings started = AppAccessorsKt.getRecentGameSettings(dialog).getSettings().get(0);
        assertEquals(GameStartMode.RECENT, started.getMode());
        assertEquals(GameVariant.STANDARD, started.getVariant());
        GamePage page = (GamePage) AppAccessorsKt.getAacActivity(dialog).getActivePage();
        assertEquals(started.getWhite().getPlayer().getName(), page.getGame().getWhiteName());
    }
}

package com.dorsatec.acidapechess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The accounts' texts read from the app's start by finger taps: rows of two servers, the log-in row, the page needing a registered account. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class OnlineTextsTest {
    private StandaloneAacActivity activity;

    @Before
    public void start() {
        activity = SettingsPageTest.start();
    }

    /** A finger's tap on the view showing just label, where the window lays it out. */
    private static void tap(View root, String label) {
        tap(root, SettingsPageTest.entry(root, label));
    }

    private static void tap(View root, View view) {
        root.requestLayout();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        SettingsPageTest.fingerTap(view);
    }

    private View decor() {
        return activity.getWindow().getDecorView();
    }

    private static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private void online(String item) {
        tap(decor(), PuzzlePagesTest.find(decor(), "Main menu", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION).get(0));
        tap(decor(), "Online");
        tap(decor(), item);
    }

    /** Accounts: the FICS and ICC guests' rows name their servers. */
    @Test
    public void accountRowsNameTheirServers() {
        online("Accounts");
        assertFalse(PuzzlePagesTest.find(dialog(), "FICS guest", View.FIND_VIEWS_WITH_TEXT).isEmpty());
        assertFalse(PuzzlePagesTest.find(dialog(), "ICC guest", View.FIND_VIEWS_WITH_TEXT).isEmpty());
    }

    /** Connect's ICC tab without an ICC account: its button adds one; a guest's chat page: its button opens the account's properties. */
    @Test
    public void buttonsSayWhatTheyOpen() {
        ChessAccountManager manager = activity.getAccountManager();
        manager.removeAccount(manager.findAccountForServer(manager.getIccServer(), false));
        online("Connect");
        tap(decor(), "ICC");
        tap(decor(), "Add ICC account");
        assertFalse(PuzzlePagesTest.find(dialog(), "Add ICC Account", View.FIND_VIEWS_WITH_TEXT).isEmpty());
        ShadowDialog.getLatestDialog().dismiss();
        ChessAccount guest = manager.findAccountForServer(manager.getLichessServer(), false);
        UserChatView.Companion.open(guest, "opponent");
        SettingsPageTest.idle();
        assertEquals(1, PuzzlePagesTest.find(decor(), "needs a registered account", View.FIND_VIEWS_WITH_TEXT).size());
        tap(decor(), "Account");
        assertFalse(PuzzlePagesTest.find(dialog(), "Account Properties", View.FIND_VIEWS_WITH_TEXT).isEmpty());
    }
}

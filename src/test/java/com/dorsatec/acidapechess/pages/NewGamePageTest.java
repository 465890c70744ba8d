/*
 * Runs StandaloneAacActivity under Robolectric and drives the new game page. Views are found by
 * text or content description and clicked through their nearest clickable ancestor, and the main
 * looper is idled after each step so posted UI work runs. One test picks a named time control from
 * the settings dialog's list and starts an engine game. The other opens a local FICS-dialect
 * server and waits until it has received a seek line.
 */
package com.dorsatec.acidapechess.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import app.chess.board.TimeControl2;
import app.ui.widget.SelectableList;

import com.dorsatec.acidapechess.ChessAccount;
import com.dorsatec.acidapechess.GamePage;
import com.dorsatec.acidapechess.GamePageMovesTest;
import com.dorsatec.acidapechess.LichessConnectionTest;
import com.dorsatec.acidapechess.StandaloneAacActivity;
import com.dorsatec.acidapechess.core.AppAccessorsKt;
import com.dorsatec.acidapechess.playdialog.dialogs.PlayDialogTest;
import com.pelnoria.apeapp.android.ui.ViewWidgets;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.engines.DebianEngines;
import stubs.ics.IcsStandIn;

/**
 * The new game page from the main menu's "New" tile, online tab: a seek on a connected account.
 */
@RunWith(RobolectricTestRunner.class)
public class NewGamePageTest {
    /** The page's engine tabs list the engines: the Debian engine stands in for the built-ins. */
    @BeforeClass
    public static void engines() throws Exception {
        // Runs once for the class, before any activity is built, so the engine tabs have an engine
        // to list.
        DebianEngines.install();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Measures and lays out the root at a fixed 480x800, so children created during layout are
     * present for the search.
     */
    private static View find(View root, String text) {
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches substrings without regard to case, so the loop keeps only a
        // TextView whose whole text equals the argument; otherwise "Blitz" would also match a
        // longer label that contains it.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
                return view;
            }
        }
        // A null return lets callers assert that no view shows exactly this text.
        return null;
    }

    /** The clickable view around the text or content description given. */
    private static View clickable(View root, String text) {
        View view = find(root, text);
        // Falls back to content description for tiles with no matching text; get(0) throws if that
        // search also finds nothing.
        if (view == null) {
            ArrayList<View> found = new ArrayList<>();
            root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
            view = found.get(0);
        }
        // Climbs the parents because the matched label often sits inside a clickable row that is
        // not itself the label.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * Engine tab: Blitz picked in the time control settings dialog replaces the steppers with its
     * summary, and PLAY starts the engine game on 3+2; on the simul tab the time control is off.
     */
    @Test
    public void namedTimeControlFromTheSettingsDialog() throws Exception {
        StandaloneAacActivity activity = Robolectric.buildActivity(StandaloneAacActivity.class).setup().get();
        // Waits until the engine manager reports a default engine before the page is used.
        PlayDialogTest.idleUntil(() -> activity.getEngineManager().getDefaultEngine() != null);
        activity.showMainMenu();
        idle();
        GamePageMovesTest.menuClick(activity, "New");
        View page = activity.getMainLayout();
        clickable(page, "Time control settings").performClick();
        idle();
        // The settings dialog is the latest dialog shown, and its list is found in that dialog's
        // window.
        ListView list = LichessConnectionTest.listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // populateItems makes the ListView create its item views, which getChildAt below needs.
        shadowOf(list).populateItems();
        // The Blitz row is found by its position in the list's items, not by its label, so the
        // click goes to the index of TimeControl2.getBlitz.
        int blitz = ((List<?>) ((SelectableList<?, ?>) ViewWidgets.requireLayoutItem(list)).getItems()).indexOf(TimeControl2.getBlitz());
        list.performItemClick(list.getChildAt(blitz), blitz, blitz);
        idle();
        // After the choice the page shows the summary label and no longer shows the minutes
        // stepper text.
        assertNotNull(find(page, "Blitz"));
        assertNull(find(page, "minutes"));

        clickable(page, "SIMUL").performClick();
        idle();
        // On the simul tab the time control is still shown but disabled.
        assertFalse(clickable(page, "Blitz").isEnabled());
        clickable(page, "ENGINE").performClick();
        clickable(page, "WHITE").performClick();
        idle();
        clickable(page, "PLAY").performClick();
        PlayDialogTest.idleUntil(() -> activity.getActivePage() instanceof GamePage && ((GamePage) activity.getActivePage()).getGame().isStarted());
        // The expected value is 3 * 60000 + 2000 = 182000 ms, read from black's clock once the
        // game has started.
        assertEquals(3 * 60000 + 2000, ((GamePage) activity.getActivePage()).getGame().getClock().getBlackTime());
    }

    /** Online tab: with the FICS guest account chosen, PLAY sends a seek of the page's time control to the server. */
    @Test
    public void onlineSeekFromThePage() throws Exception {
        // try-with-resources closes the server even when an assertion fails.
        try (IcsStandIn fics = new IcsStandIn(IcsStandIn.Dialect.FICS, 5000)) {
            // Launched with the useLocalServer extra, so that the FICS account reaches the server
            // opened above.
            Intent intent = new Intent().putExtra("com.dorsatec.acidapechess.useLocalServer", true);
            StandaloneAacActivity activity = Robolectric.buildActivity(StandaloneAacActivity.class, intent).setup().get();
            idle();
            activity.showMainMenu();
            idle();
            View tile = find(activity.getMainLayout(), "New");
            while (!tile.isClickable()) {
                tile = (View) tile.getParent();
            }
            tile.performClick();
            idle();
            NewGamePage page = (NewGamePage) activity.getActivePage();

            // the app starts with a guest account on each server
            ChessAccount guest = null;
            // If several accounts have the fics key, the last one wins.
            for (ChessAccount account : AppAccessorsKt.getChessAccount(page).getAccounts()) {
                if (account.getSettings().getServer().getKey().equals("fics")) {
                    guest = account;
                }
            }
            NewGamePage.access$getOpponentGroup$p(page).getAccountList().setSelection(guest);
            idle();
            View play = find(page, "PLAY");
            while (!play.isClickable()) {
                play = (View) play.getParent();
            }
            // PLAY must already be enabled with the guest account selected before it is clicked.
            assertTrue(play.isEnabled());
            play.performClick();
            // Polls up to 400 times, each sleeping 50 ms of real time for the socket thread and
            // advancing the main looper 50 ms, so the wait ends after about 20 s or as soon as a
            // seek line arrives.
            for (int i = 0; i < 400 && fics.received().stream().noneMatch(l -> l.startsWith("seek")); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
            // The seek must carry the page's time control as FICS "seek time increment", here 5
            // and 0; the received lines are printed if it fails.
            assertTrue(fics.received().toString(), fics.received().stream().anyMatch(l -> l.startsWith("seek 5 0")));
            // the session ends with the test: no connection outlives the stand-in
            guest.disconnect();
            idle();
        }
    }
}

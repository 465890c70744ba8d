package com.dorsatec.acidapechess.pages;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dorsatec.acidapechess.ChessAccount;
import com.dorsatec.acidapechess.ChessAccountManager;
import com.dorsatec.acidapechess.ChessAccountSettings;
import com.dorsatec.acidapechess.StandaloneAacActivity;
import com.dorsatec.acidapechess.core.AppAccessorsKt;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
        DebianEngines.install();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View root, String text) {
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
                return view;
            }
        }
        return null;
    }

    /** Online tab: PLAY stays off without an account; with a FICS guest account it sends the page's seek. */
    @Test
    public void onlineSeekFromThePage() throws Exception {
        try (IcsStandIn fics = new IcsStandIn(IcsStandIn.Dialect.FICS, 5000)) {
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
            View play = find(page, "PLAY");
            assertFalse(play.isEnabled());

            ChessAccountManager accounts = AppAccessorsKt.getChessAccount(page);
            accounts.addAccount(new ChessAccount(activity.getApp(), "guest", new ChessAccountSettings(accounts.getServers().iterator().next(), true, null, null)));
            idle();
            play = find(page, "PLAY");
            assertTrue(play.isEnabled());
            play.performClick();
            for (int i = 0; i < 50 && fics.received().stream().noneMatch(l -> l.startsWith("seek")); i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            System.out.println("RECEIVED " + fics.received());
            assertTrue(fics.received().stream().anyMatch(l -> l.startsWith("seek")));
        }
    }
}

package com.dorsatec.acidapechess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class AacActivityTest {
    private StandaloneAacActivity start() {
        StandaloneAacActivity activity = Robolectric.buildActivity(StandaloneAacActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The activity starts with the board page active and the menu bar; the main menu opens. */
    @Test
    public void startsWithMainPageAndMenu() {
        StandaloneAacActivity activity = start();
        assertTrue(activity.getActivePage() instanceof GamePage);
        assertEquals(1, activity.getPages().size());
        activity.showMainMenu();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isMenuShown());
        assertTrue(activity.getMainLayout().isSidePanelVisible());
    }

    /** Back with a menu section open collapses it; a second Back hides the menu. */
    @Test
    public void backCollapsesTheOpenSectionThenHidesTheMenu() {
        StandaloneAacActivity activity = start();
        activity.showMainMenu();
        shadowOf(Looper.getMainLooper()).idle();
        GamePageMovesTest.menuClick(activity, activity.getString(2131624125));
        String copyGame = activity.getString(2131624077);
        assertEquals(1, GamePageMovesTest.find(activity.getMainLayout(), copyGame).size());
        activity.onBackPressed();
        assertTrue(activity.isMenuShown());
        assertEquals(0, GamePageMovesTest.find(activity.getMainLayout(), copyGame).size());
        activity.onBackPressed();
        assertFalse(activity.isMenuShown());
        assertFalse(activity.isFinishing());
    }

    /**
     * The main menu's tactics tile opens the puzzle collections and closes the menu; Back closes
     * the page and returns to the board page.
     */
    @Test
    public void menuItemOpensItsPage() {
        StandaloneAacActivity activity = start();
        ChessPage board = activity.getActivePage();
        activity.showMainMenu();
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> tiles = new ArrayList<>();
        activity.getMainLayout().findViewsWithText(tiles, "Game / Tactics", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertEquals(1, tiles.size());
        tiles.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getActivePage() instanceof PuzzleCollectionPage2);
        assertFalse(activity.isMenuShown());
        activity.onBackPressed();
        assertSame(board, activity.getActivePage());
        assertFalse(activity.isFinishing());
    }

    /**
     * The page panel under the menu bar shows the active page's title: the position editor's side
     * to move; its close button closes the editor and the board page is active again.
     */
    @Test
    public void pagePanelShowsTheTitleAndClosesThePage() {
        StandaloneAacActivity activity = start();
        ChessPage board = activity.getActivePage();
        activity.showMainMenu();
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> tiles = new ArrayList<>();
        activity.getMainLayout().findViewsWithText(tiles, "Position / Edit", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        tiles.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ChallengePanel panel = (ChallengePanel) ((ViewGroup) activity.getMainLayout().getChildAt(0)).getChildAt(1);
        assertEquals(1, GamePageMovesTest.find(panel, "White to move").size());
        panel.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(board, activity.getActivePage());
        assertEquals(1, activity.getPages().size());
    }

    /** Back with the page strip open (a finger's tap on the page panel's title opens it) closes the strip, not the app. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void backClosesTheOpenPageStrip() {
        StandaloneAacActivity activity = start();
        ChallengePanel panel = (ChallengePanel) ((ViewGroup) activity.getMainLayout().getChildAt(0)).getChildAt(1);
        GamePageMovesTest.fingerTap(panel.getChildAt(0));
        assertNotNull(activity.getOpenPageStrip());
        activity.onBackPressed();
        assertNull(activity.getOpenPageStrip());
        assertFalse(activity.isFinishing());
    }

    /** The shown view whose text or content description is exactly label, laid out where the window draws it. */
    private static View shown(View decor, String label) {
        decor.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> found = new ArrayList<>();
        decor.findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.removeIf(v -> !v.isShown() || !label.contentEquals(v instanceof android.widget.TextView ? ((android.widget.TextView) v).getText() : v.getContentDescription()));
        return found.get(0);
    }

    /** Main menu, Tactics, "Mate in two" tapped by a finger: the collection's manage action joins the bar once it has loaded. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theBarFollowsThePageActions() throws InterruptedException {
        StandaloneAacActivity activity = start();
        View decor = activity.getWindow().getDecorView();
        for (String label : new String[] {"Main menu", "Tactics", "Mate in two"}) {
            SettingsPageTest.fingerTap(shown(decor, label));
            // a list's row takes the tap once its pressed state has shown
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        }
        assertTrue(activity.getActivePage() instanceof PuzzleCollectionPage);
        MainMenuBar bar = (MainMenuBar) ((ViewGroup) activity.getMainLayout().getChildAt(0)).getChildAt(0);
        for (int i = 0; i < 200 && bar.findViewById(R.id.action_manage) == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View manage = bar.findViewById(R.id.action_manage);
        assertTrue(manage != null && manage.isShown());
    }

    /** The main menu's button, tapped by a finger, opens the menu beside it (the bar's actions end before it); a tap there again closes it. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theMenuButtonStaysBesideTheOpenMenu() {
        StandaloneAacActivity activity = start();
        View button = shown(activity.getWindow().getDecorView(), "Main menu");
        SettingsPageTest.fingerTap(button);
        assertTrue(activity.isMenuShown());
        int[] menu = new int[2];
        activity.getMainLayout().getChildAt(1).getLocationInWindow(menu);
        View actions = ((ViewGroup) button.getParent()).getChildAt(2);
        int[] at = new int[2];
        actions.getLocationInWindow(at);
        assertTrue(button.getRight() <= menu[0] && at[0] + actions.getWidth() <= menu[0]);
        SettingsPageTest.fingerTap(button);
        assertFalse(activity.isMenuShown());
    }

    /** Main menu, Game, Tactics by a finger's taps; the menu opened again shows each section closed, and a tap on Position's header opens it. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theMenuOpensAgainWithItsSectionsClosed() {
        StandaloneAacActivity activity = start();
        View decor = activity.getWindow().getDecorView();
        SettingsPageTest.fingerTap(shown(decor, "Main menu"));
        // shown last, the menu is the main layout's last child
        View menu = activity.getMainLayout().getChildAt(activity.getMainLayout().getChildCount() - 1);
        SettingsPageTest.fingerTap(shown(menu, "Game"));
        SettingsPageTest.fingerTap(shown(menu, "Tactics"));
        SettingsPageTest.fingerTap(shown(decor, "Main menu"));
        SettingsPageTest.fingerTap(shown(menu, "Position"));
        assertTrue(shown(menu, "Copy position").isShown());
    }

    /** A layout script's assignment makes a page frame view and a call with arguments adds it to the main layout. */
    @Test
    public void layoutScriptAssignsAndCalls() {
        StandaloneAacActivity activity = start();
        int children = activity.getMainLayout().getChildCount();
        new com.dorsatec.acidapechess.script.ScriptInterpreter(activity, "pager = new PageViewPager\naddView %mainLayout pager FULL_WIDTH").run();
        assertEquals(children + 1, activity.getMainLayout().getChildCount());
        assertTrue(activity.getMainLayout().getChildAt(children) instanceof PageViewPager);
    }
}

package com.dorsatec.acidapechess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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

    /** A page opened from the menu becomes active; closing it returns to the board page. */
    @Test
    public void menuItemOpensItsPage() {
        StandaloneAacActivity activity = start();
        ChessPage board = activity.getActivePage();
        activity.showMainMenu();
        ChessPage opened = activity.showPage(PuzzleCollectionPage2.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(opened);
        assertSame(opened, activity.getActivePage());
        assertSame(opened, activity.showPage(PuzzleCollectionPage2.class));
        activity.closeCurrentPage();
        assertSame(board, activity.getActivePage());
    }
}

package com.dorsatec.acidapechess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dorsatec.acidapechess.board.animation.BoardWidget;
import com.dorsatec.acidapechess.core.AppAccessorsKt;
import com.dorsatec.acidapechess.pages.SettingsPage;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubs.engines.DebianEngines;

/**
 * The settings page from the main menu: a change is stored, read back by the next start and
 * applied to the board.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsPageTest {

    @Before
    public void setUp() throws Exception {
        // The page lists the engines, whose manager reads the native engine directory.
        DebianEngines.install();
    }

    @After
    public void tearDown() {
        DebianEngines.uninstall();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static StandaloneAacActivity start() {
        StandaloneAacActivity activity = Robolectric.buildActivity(StandaloneAacActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Taps the view whose text is exactly label (or its nearest clickable parent). */
    public static void tap(View root, String label) {
        entry(root, label).performClick();
        idle();
    }

    /** The view whose text is exactly label, or its nearest clickable parent. */
    static View entry(View root, String label) {
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        found.removeIf(v -> !((TextView) v).getText().toString().equals(label));
        View view = found.get(0);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** A finger's tap at x, y of the window: DOWN then UP dispatched to its root view. */
    public static void fingerTap(View decor, float x, float y) {
        long now = android.os.SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        decor.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** A finger's tap on the centre of view, where the window draws it. */
    public static void fingerTap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        fingerTap(view.getRootView(), at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
    }

    /** The view showing exactly label. */
    private static View labelled(View root, String label) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        found.removeIf(v -> !((TextView) v).getText().toString().equals(label));
        return found.get(0);
    }

    static void openSettings(StandaloneAacActivity activity) {
        activity.showMainMenu();
        idle();
        tap(activity.getMainLayout(), "Settings and help");
        tap(activity.getMainLayout(), "Settings");
    }

    private static double padding(BoardWidget board) {
        return board.getHighlightView().getGeometry().applyPadding(1000);
    }

    @Test
    public void coordinatesToggleIsStoredAppliedAndReadBack() {
        StandaloneAacActivity activity = start();
        BoardWidget board = ((GamePage) activity.getActivePage()).getBoards().getPrimaryBoard();
        assertFalse(AppAccessorsKt.getSettingsManager(board).getShowCoordinates());
        double without = padding(board);
        openSettings(activity);
        assertTrue(activity.getActivePage() instanceof SettingsPage);
        tap(activity.getMainLayout(), "SHOW COORDINATES");
        assertTrue(AppAccessorsKt.getSettingsManager(board).getShowCoordinates());
        // the board hears the change and makes room for the coordinates
        double with = padding(board);
        assertTrue(with > without);

        StandaloneAacActivity restarted = start();
        BoardWidget next = ((GamePage) restarted.getActivePage()).getBoards().getPrimaryBoard();
        assertTrue("read back from storage", AppAccessorsKt.getSettingsManager(next).getShowCoordinates());
        assertEquals(with, padding(next), 1e-9);
    }

    /**
     * From Settings the main menu's board entries are off and a touch on one does nothing (the
     * menu stays); the board engine tile is off too.
     */
    @Test
    public void boardEntriesOffWithoutABoard() {
        StandaloneAacActivity activity = start();
        openSettings(activity);
        activity.showMainMenu();
        idle();
        View root = activity.getMainLayout();
        List<View> off = new ArrayList<>();
        off.add(entry(root, activity.getString(2131624106)));
        // Position opens, closes, and Game opens.
        tap(root, activity.getString(2131624240));
        off.add(entry(root, activity.getString(2131624076)));
        tap(root, activity.getString(2131624240));
        tap(root, activity.getString(2131624125));
        for (int text : new int[] {2131624293, 2131624294, 2131624322, 2131624077, 2131623990, 2131624286, 2131624245, 2131624358, 2131624170}) {
            off.add(entry(root, activity.getString(text)));
        }
        for (View view : off) {
            assertFalse(view.isEnabled());
            long now = android.os.SystemClock.uptimeMillis();
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
            idle();
        }
        assertTrue(activity.isMenuShown());
        assertTrue(activity.getActivePage() instanceof SettingsPage);
    }

    private static boolean shown(StandaloneAacActivity activity, String label) {
        ArrayList<View> found = new ArrayList<>();
        activity.getMainLayout().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty() && found.get(0).isShown();
    }

    /** Turning the advanced options off hides their section and resets what they gate. */
    @Test
    public void advancedOptionsOffResetsWhatTheyGate() {
        StandaloneAacActivity activity = start();
        com.dorsatec.acidapechess.settings.core.AppSettings settings = AppAccessorsKt.getSettingsManager(activity.getActivePage());
        settings.setEnableAdvancedOptions(true);
        openSettings(activity);
        assertTrue(shown(activity, "UPDATE ENGINES ON NEXT STARTUP"));
        tap(activity.getMainLayout(), "UPDATE ENGINES ON NEXT STARTUP");
        assertTrue(settings.getUpdateEnginesOnNextStartup());

        tap(activity.getMainLayout(), "ENABLE ADVANCED OPTIONS");
        assertFalse(settings.getEnableAdvancedOptions());
        assertFalse(settings.getUpdateEnginesOnNextStartup());
        assertFalse(shown(activity, "UPDATE ENGINES ON NEXT STARTUP"));
    }

    /** A finger's tap on the Advanced title opens its section: ENABLE ADVANCED OPTIONS shows, on. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp")
    public void advancedTitleTappedOpensTheSection() {
        StandaloneAacActivity activity = start();
        activity.showMainMenu();
        idle();
        View root = activity.getMainLayout();
        fingerTap(labelled(root, "Settings and help"));
        fingerTap(labelled(root, "Settings"));
        View title = labelled(root, "Advanced");
        // scrolled to, as a finger swipes
        title.requestRectangleOnScreen(new android.graphics.Rect(0, 0, title.getWidth(), title.getHeight()), true);
        idle();
        assertFalse(shown(activity, "ENABLE ADVANCED OPTIONS"));
        fingerTap(title);
        assertTrue(shown(activity, "ENABLE ADVANCED OPTIONS"));
        assertTrue(AppAccessorsKt.getSettingsManager(activity.getActivePage()).getEnableAdvancedOptions());
    }

    /** Tapping label on the settings page opens the premium edition's features dialog naming feature. */
    private static void offersThePremiumEdition(StandaloneAacActivity activity, String label, String feature) {
        openSettings(activity);
        tap(activity.getMainLayout(), label);
        android.app.Dialog features = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(features.isShowing());
        ArrayList<View> found = new ArrayList<>();
        features.getWindow().getDecorView().findViewsWithText(found, feature, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
    }

    /** Speaking every move is a premium-edition option here: its toggle offers that edition. */
    @Test
    public void speechToggleOffersThePremiumEdition() {
        StandaloneAacActivity activity = start();
        offersThePremiumEdition(activity, "ALWAYS ANNUNCIATE MOVES", "Move speech recognition is in");
        assertFalse(AppAccessorsKt.getSettingsManager(activity.getActivePage()).getAlwaysAnnunciateMoves());
    }

    /** The board and piece themes are the premium edition's: the board's Theme cell offers it. */
    @Test
    public void themeCellOffersThePremiumEdition() {
        offersThePremiumEdition(start(), "Theme", "Board and piece themes are in");
    }
}

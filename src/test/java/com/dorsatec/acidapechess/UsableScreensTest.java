package com.dorsatec.acidapechess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorsatec.acidapechess.enginemanager.EngineManagerPage;
import com.dorsatec.acidapechess.login.ProfileStatsPage;
import com.pelnoria.apeapp.android.ui.ComponentViewKt;
import com.pelnoria.apeapp.android.ui.ViewWidgets;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.ui.widget.ToggleView;
import app.ui.widget.Widget2;
import stubs.engines.DebianEngines;

/**
 * At phone size, from the start by finger taps: each screen's controls are drawn where a finger
 * reaches them (scrolled to by a drag where they lie below the fold), with a size, the view drawn
 * at that point being the control; a Settings toggle's tap changes what it shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class UsableScreensTest {
    StandaloneAacActivity activity;

    @Before
    public void setUp() throws Exception {
        DebianEngines.install();
    }

    @After
    public void tearDown() {
        DebianEngines.uninstall();
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The window on top: the latest dialog while it shows, else the activity's. */
    View top() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
    }

    /** The shown view with the label in the top window, waited for (engines load in the background). */
    View find(String label) {
        for (int i = 0; i < 1500; i++) {
            ArrayList<View> found = new ArrayList<>();
            top().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
            for (View view : found) {
                boolean text = view instanceof TextView && label.contentEquals(((TextView) view).getText());
                if ((text || label.contentEquals(String.valueOf(view.getContentDescription()))) && view.isShown()) {
                    return view;
                }
            }
            // A stand-in server another test left running can make the start offer an update:
            // closed as a user would.
            found.clear();
            top().findViewsWithText(found, "UPDATE", View.FIND_VIEWS_WITH_TEXT);
            found.removeIf(view -> !"UPDATE".contentEquals(((TextView) view).getText()));
            if (!found.isEmpty() && !label.equals("CANCEL")) {
                tap("CANCEL");
            }
            idle(50);
            java.util.concurrent.locks.LockSupport.parkNanos(20_000_000L);
        }
        throw new AssertionError("no " + label);
    }

    /** Waits while the top window shows label (a page loading in the background). */
    private void whileShown(String label) {
        ArrayList<View> found = new ArrayList<>();
        for (int i = 0; i < 1500; i++) {
            found.clear();
            top().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
            if (found.isEmpty()) {
                return;
            }
            idle(50);
            java.util.concurrent.locks.LockSupport.parkNanos(20_000_000L);
        }
    }

    private static void touch(View root, int action, float x, float y, long down, long at) {
        root.dispatchTouchEvent(MotionEvent.obtain(down, at, action, x, y, 0));
    }

    /** Drags the scroller (or list) holding view with a finger until view lies inside it. */
    private static void reach(View view) {
        for (int n = 0; n < 40; n++) {
            View scroller = view;
            do {
                scroller = scroller.getParent() instanceof View ? (View) scroller.getParent() : null;
            } while (scroller != null && !(scroller instanceof ScrollView || scroller instanceof HorizontalScrollView || scroller instanceof AbsListView));
            if (scroller == null) {
                return;
            }
            boolean vertical = !(scroller instanceof HorizontalScrollView);
            int[] at = new int[2];
            int[] box = new int[2];
            view.getLocationInWindow(at);
            scroller.getLocationInWindow(box);
            int axis = vertical ? 1 : 0;
            int low = box[axis];
            int high = low + (vertical ? scroller.getHeight() : scroller.getWidth());
            int start = at[axis];
            int end = start + (vertical ? view.getHeight() : view.getWidth());
            if (start >= low && end <= high) {
                return;
            }
            int slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop() + 2;
            float step = start < low ? Math.min(low - start + slop, (high - low) / 3f) : -Math.min(end - high + slop, (high - low) / 3f);
            float x = box[0] + scroller.getWidth() / 2f;
            float y = box[1] + scroller.getHeight() / 2f;
            View root = view.getRootView();
            long down = SystemClock.uptimeMillis();
            touch(root, MotionEvent.ACTION_DOWN, x, y, down, down);
            for (int i = 1; i <= 10; i++) {
                touch(root, MotionEvent.ACTION_MOVE, vertical ? x : x + step * i / 10, vertical ? y + step * i / 10 : y, down, down + 20 * i);
            }
            // The finger rests before it lifts, so the scroller stops where it was dragged (no fling).
            touch(root, MotionEvent.ACTION_MOVE, vertical ? x : x + step, vertical ? y + step : y, down, down + 1000);
            touch(root, MotionEvent.ACTION_UP, vertical ? x : x + step, vertical ? y + step : y, down, down + 1100);
            idle(2000);
        }
    }

    /** The deepest shown view drawn at (x, y) under group. */
    private static View drawnAt(View view, int x, int y) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                Rect r = new Rect();
                if (child.isShown() && child.getAlpha() > 0 && child.getGlobalVisibleRect(r) && r.contains(x, y)) {
                    return drawnAt(child, x, y);
                }
            }
        }
        return view;
    }

    private static boolean within(View inner, View outer) {
        for (View v = inner; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == outer) {
                return true;
            }
        }
        return false;
    }

    /** Reaches view and finds it shown with a size, drawn at its centre; returns that point. */
    static float[] see(View view) {
        reach(view);
        Rect r = new Rect();
        assertTrue(view + " shown", view.isShown() && view.getGlobalVisibleRect(r) && r.width() > 0 && r.height() > 0);
        View drawn = drawnAt(view.getRootView(), r.centerX(), r.centerY());
        assertTrue(view + " drawn at its centre, not " + drawn, within(drawn, view) || within(view, drawn));
        return new float[] {r.centerX(), r.centerY()};
    }

    /** A label seen whole: no part of its text cut by its containers. */
    static void seeWhole(View label) {
        see(label);
        Rect r = new Rect();
        label.getGlobalVisibleRect(r);
        assertTrue(((TextView) label).getText() + " whole", r.width() == label.getWidth() && r.height() == label.getHeight()
                && r.height() >= ((TextView) label).getLineHeight());
    }

    private View see(String label) {
        View view = find(label);
        see(view);
        return view;
    }

    void tap(View view) {
        float[] at = see(view);
        long down = SystemClock.uptimeMillis();
        touch(view.getRootView(), MotionEvent.ACTION_DOWN, at[0], at[1], down, down);
        touch(view.getRootView(), MotionEvent.ACTION_UP, at[0], at[1], down, down + 50);
        idle(500);
    }

    void tap(String label) {
        tap(find(label));
    }

    void menu(String tile) {
        tap("Main menu");
        tap(tile);
    }

    /** The shown labels of the toggles under view. */
    private static void toggleLabels(View view, boolean inToggle, ArrayList<View> labels) {
        inToggle |= ViewWidgets.findLayoutItem(view) instanceof ToggleView;
        if (inToggle && view instanceof TextView && view.isShown()) {
            labels.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                toggleLabels(((ViewGroup) view).getChildAt(i), inToggle, labels);
            }
        }
    }

    static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The contrast of the darkest and the lightest pixel drawn in view's box: its text on its ground. */
    private static double inkContrast(Bitmap bitmap, View view) {
        return ReadableArtTest.contrast(bitmap, ReadableArtTest.box(view));
    }

    void back() {
        top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle(500);
    }

    /** Each shown text under view (an entry, or a label with text) is as tall as its line and drawn whole. */
    private static void textsWhole(View view) {
        if (view instanceof TextView && view.isShown()
                && (view instanceof android.widget.EditText || ((TextView) view).getText().length() > 0)) {
            TextView text = (TextView) view;
            Rect r = new Rect();
            text.getGlobalVisibleRect(r);
            assertTrue(text.getText() + " " + text.getHeight() + " tall", text.getHeight() >= text.getLineHeight()
                    + text.getCompoundPaddingTop() + text.getCompoundPaddingBottom() && r.height() == text.getHeight());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                textsWhole(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** The game page's Properties: each row is as tall as its field (players, event, site, round, date, time, result). */
    @Test
    public void propertiesRowsHoldTheirFields() {
        activity = Robolectric.buildActivity(StandaloneAacActivity.class).setup().get();
        idle(500);
        tap("Properties");
        for (String label : new String[] {"White:", "Black:", "Event:", "Site:", "Round:", "Date:", "Time:", "Result:"}) {
            View row = (View) find(label).getParent();
            see(row);
            textsWhole(row);
        }
    }

    /** The New page's account rows (ONLINE) show their name and detail whole. */
    @Test
    public void newPageAccountRowsShowTheirText() {
        activity = Robolectric.buildActivity(StandaloneAacActivity.class).setup().get();
        idle(500);
        menu("New");
        View row = find("Anonymous");
        while (!(ViewWidgets.findLayoutItem(row) instanceof ProfileStatsPage)) {
            row = (View) row.getParent();
        }
        ViewGroup list = (ViewGroup) row.getParent();
        for (int i = 0; i < list.getChildCount(); i++) {
            see(list.getChildAt(i));
            textsWhole(list.getChildAt(i));
        }
    }

    /**
     * Position / Play, e4: the bar's Game action shows a picture of its own (not Settings'); its
     * Resign ends the game and the move list shows the result at once.
     */
    @Test
    public void resignedGameShowsItsResultInTheMoveList() throws Exception {
        activity = Robolectric.buildActivity(StandaloneAacActivity.class).setup().get();
        idle(500);
        menu("Position / Play");
        tap("OK");
        View board = ComponentViewKt.getView(((GamePage) activity.getActivePage()).getBoards().getPrimaryBoard());
        int[] at = new int[2];
        board.getLocationInWindow(at);
        for (int rank : new int[] {2, 4}) {
            SettingsPageTest.fingerTap(board.getRootView(), at[0] + 4.5f * board.getWidth() / 8, at[1] + (8.5f - rank) * board.getWidth() / 8);
        }
        View picture = ((ViewGroup) find("Game").getParent()).getChildAt(0);
        see(picture);
        picture.getLocationInWindow(at);
        Bitmap settings = android.graphics.BitmapFactory.decodeStream(activity.getAssets().open("aparc/images/start_settings.png"));
        assertTrue("Game's own picture", settings.getPixel(2, 2) != draw(top()).getPixel(at[0] + 2, at[1] + 2));
        tap("Game");
        tap("Resign");
        ArrayList<View> moves = new ArrayList<>();
        top().findViewsWithText(moves, "1. e4", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(((TextView) moves.get(0)).getText().toString().contains("1-0"));
    }

    /** Waits until the list's filter has published count rows (it filters in the background). */
    private static void rowsShown(android.widget.ListView rows, int count) {
        for (int i = 0; i < 500 && rows.getAdapter().getCount() != count; i++) {
            idle(50);
            java.util.concurrent.locks.LockSupport.parkNanos(20_000_000L);
        }
        assertEquals(count, rows.getAdapter().getCount());
    }

    /**
     * Players / Add player: a typed name stays when its field is tapped again; in Select Country
     * the typed search stays too, its Cancel picture empties it and shows every country again,
     * and OK after a search keeps the chosen country where it is still listed.
     */
    @Test
    public void typedTextStaysAndTheCountrySearchConfirms() {
        activity = Robolectric.buildActivity(StandaloneAacActivity.class).setup().get();
        idle(500);
        menu("Settings");
        tap("MANAGE PLAYERS");
        tap("Add player");
        TextView first = (TextView) find("First name entry");
        first.setText("Anna");
        tap(first);
        assertEquals("Anna", first.getText().toString());

        ViewGroup countryRow = (ViewGroup) find("Country:").getParent();
        tap(countryRow.getChildAt(1));
        TextView search = (TextView) find("Chess federation search entry");
        android.widget.ListView rows = LichessConnectionTest.listIn(top());
        int all = rows.getAdapter().getCount();
        search.setText("Swe");
        rowsShown(rows, 1);
        // A tap on the text just short of the Cancel picture (to move the cursor) keeps it.
        Rect field = new Rect();
        search.getGlobalVisibleRect(field);
        int cancel = search.getCompoundDrawables()[2].getBounds().width();
        SettingsPageTest.fingerTap(search.getRootView(), field.right - cancel - 10, field.centerY());
        assertEquals("Swe", search.getText().toString());
        SettingsPageTest.fingerTap(search.getRootView(), field.right - cancel / 2f, field.centerY());
        assertEquals("", search.getText().toString());
        rowsShown(rows, all);

        search.setText("Uni");
        rowsShown(rows, 5);
        tap("OK");
        see("United States");
    }

    @Test
    public void screensReadAndReachedByTaps() {
        activity = Robolectric.buildActivity(StandaloneAacActivity.class).setup().get();
        idle(500);
        // The game page's bar: its actions with their labels; a move made on the board is listed.
        for (String label : new String[] {"Take back", "Draw", "Resign", "Game", "Properties"}) {
            seeWhole(find(label));
        }
        View board = ComponentViewKt.getView(((GamePage) activity.getActivePage()).getBoards().getPrimaryBoard());
        int[] at = new int[2];
        board.getLocationInWindow(at);
        float square = board.getWidth() / 8f;
        for (int rank : new int[] {1, 3}) {
            long down = SystemClock.uptimeMillis();
            float x = at[0] + 4.5f * square;
            float y = at[1] + (7.5f - rank) * square;
            touch(board.getRootView(), MotionEvent.ACTION_DOWN, x, y, down, down);
            touch(board.getRootView(), MotionEvent.ACTION_UP, x, y, down, down + 50);
            idle(500);
        }
        ArrayList<View> moves = new ArrayList<>();
        top().findViewsWithText(moves, "e4", View.FIND_VIEWS_WITH_TEXT);
        assertFalse(moves.isEmpty());
        see(moves.get(0));

        // Settings: every toggle's label; SOUNDS tapped shows its other state.
        menu("Settings");
        View sounds = find("SOUNDS");
        ArrayList<View> labels = new ArrayList<>();
        toggleLabels(top(), false, labels);
        assertTrue(labels.size() >= 8);
        // The board theme's preview keeps its label below it.
        labels.add(find("Theme"));
        for (View label : labels) {
            seeWhole(label);
        }
        see(sounds);
        View cell = sounds;
        while (!(ViewWidgets.findLayoutItem(cell) instanceof ToggleView)) {
            cell = (View) cell.getParent();
        }
        Bitmap off = draw(cell);
        tap(sounds);
        assertFalse("SOUNDS looks the same after a tap", off.sameAs(draw(cell)));
        // Tapped on again, its label reads on the toggle's selected highlight.
        tap(sounds);
        assertTrue("SOUNDS on its highlight", inkContrast(draw(top()), sounds) >= 4.5);

        // Players / Add player: the dialog's fields.
        tap("MANAGE PLAYERS");
        tap("Add player");
        // Its buttons' labels read on the dialog's ground.
        assertTrue(inkContrast(draw(top()), find("CANCEL")) >= 3);
        see("First name entry");
        see("Last name entry");
        tap("CANCEL");

        // The engine manager's five toolbar buttons; Engine Settings shows its options.
        menu("Settings and help / Engines");
        java.util.List<Widget2> buttons = ((EngineManagerPage) activity.getActivePage()).getToolbar().getChildren();
        assertEquals(5, buttons.size());
        for (Widget2 button : buttons) {
            see(ComponentViewKt.getView(button));
        }
        tap("Fairy-Max 5.0b");
        tap("Settings");
        see("Show time");
        see("Opening book");
        tap("CANCEL");

        // The play dialog's sides and time controls.
        menu("Position / Play");
        for (String label : new String[] {"Black player", "Black time", "White player", "White time"}) {
            see(label);
        }
        tap("CANCEL");

        // Position / New: its choices.
        menu("Position / New");
        see("standard");
        see("Chess960");
        tap("CANCEL");

        // The features dialog's GET GME!
        menu("Help");
        // The store's dialog in its light look: dark text on its yellow.
        see("GET GME!");
        assertTrue(inkContrast(draw(top()), find("Advanced features for advanced users!")) >= 3);
        back();

        // The new game page's PLAY.
        menu("New");
        see("PLAY");

        // A puzzle's hint.
        menu("Game / Tactics");
        tap("Mate in two");
        whileShown("Loading puzzles…");
        tap("Play puzzle");
        see("Puzzle hint");
    }
}

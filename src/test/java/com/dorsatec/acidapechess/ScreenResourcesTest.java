package com.dorsatec.acidapechess;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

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
 * Sizes, colours and images from the app's resources and assets, as the window draws them: the
 * subpage strip under the board, the My profile tab strip, the New page's steppers.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class ScreenResourcesTest {
    private StandaloneAacActivity activity;
    private View decor;

    @Before
    public void start() throws Exception {
        // The New page lists the engines, whose manager reads the native engine directory.
        DebianEngines.install();
        activity = Robolectric.buildActivity(StandaloneAacActivity.class).setup().get();
        idle();
        decor = activity.getWindow().getDecorView();
    }

    @After
    public void stop() {
        DebianEngines.uninstall();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger's tap on the middle of the view, sent to the window at its window coordinates. */
    private void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        decor.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** The shown view whose text or content description is exactly label. */
    private View shown(View root, String label) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.removeIf(v -> !v.isShown() || !label.contentEquals(v instanceof TextView ? ((TextView) v).getText() : v.getContentDescription()));
        assertTrue("nothing shows " + label, !found.isEmpty());
        return found.get(0);
    }

    private void menuEntry(String label) {
        tap(shown(decor, "Main menu"));
        tap(shown(decor, label));
    }

    /** The window drawn into a bitmap, also written to target/screens/name.png. */
    private Bitmap draw(String name) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return bitmap;
    }

    static double luminance(int color) {
        double[] c = {Color.red(color), Color.green(color), Color.blue(color)};
        for (int i = 0; i < 3; i++) {
            c[i] /= 255;
            c[i] = c[i] <= 0.03928 ? c[i] / 12.92 : Math.pow((c[i] + 0.055) / 1.055, 2.4);
        }
        return 0.2126 * c[0] + 0.7152 * c[1] + 0.0722 * c[2];
    }

    /** The strongest contrast between the text view's drawn pixels and the ground just left of it. */
    static double textContrast(Bitmap bitmap, TextView text) {
        int[] at = new int[2];
        text.getLocationInWindow(at);
        double ground = luminance(bitmap.getPixel(at[0] - 1, at[1] + text.getHeight() / 2)) + 0.05;
        double best = 1;
        for (int x = at[0]; x < at[0] + text.getWidth(); x++) {
            for (int y = at[1]; y < at[1] + text.getHeight(); y++) {
                double pixel = luminance(bitmap.getPixel(x, y)) + 0.05;
                best = Math.max(best, Math.max(pixel, ground) / Math.min(pixel, ground));
            }
        }
        return best;
    }

    /** The subpage strip under the board holds its title and its buttons (the small padding). */
    @Test
    public void subpageStripHoldsItsTitleAndButtons() throws IOException {
        draw("subpage-strip");
        TextView title = (TextView) shown(decor, "Moves");
        assertTrue("title " + title.getHeight() + " px tall", title.getHeight() >= title.getLineHeight());
        View pin = shown(decor, "Pin subpage");
        assertTrue("pin button " + pin.getWidth() + "x" + pin.getHeight(), pin.getWidth() >= title.getLineHeight() && pin.getHeight() >= title.getLineHeight());
    }

    /** The strip's pin and maximize buttons are seen on the strip and apart from each other. */
    @Test
    public void subpageStripButtonsAreSeen() throws IOException {
        Bitmap bitmap = draw("subpage-strip-buttons");
        View title = shown(decor, "Moves");
        int[] at = new int[2];
        title.getLocationInWindow(at);
        double ground = luminance(bitmap.getPixel(at[0] + title.getWidth() - 1, at[1] + 1)) + 0.05;
        int[] colours = new int[2];
        String[] buttons = {"Pin subpage", "Maximize subpage"};
        for (int i = 0; i < 2; i++) {
            View button = shown(decor, buttons[i]);
            button.getLocationInWindow(at);
            // The placeholder's ground, at its corner (its word drawn in the middle).
            colours[i] = bitmap.getPixel(at[0] + 1, at[1] + 1);
            double drawn = luminance(colours[i]) + 0.05;
            assertTrue(buttons[i] + " on the strip", Math.max(drawn, ground) / Math.min(drawn, ground) >= 3);
        }
        assertTrue("pin and maximize look alike", colours[0] != colours[1]);
    }

    /** The page title panel under the top bar: the game page's players line reads on its gradient. */
    @Test
    public void pageTitlePanelReads() throws IOException {
        Bitmap bitmap = draw("title-panel");
        TextView title = (TextView) shown(decor, "? - ?");
        assertTrue("? - ? on the title panel", textContrast(bitmap, title) >= 3);
    }

    /** Online / My profile: the tab strip's names and the account's status read on their ground. */
    @Test
    public void profileTabStripReads() throws IOException {
        menuEntry("Online");
        tap(shown(decor, "My profile"));
        Bitmap bitmap = draw("profile-tabs");
        TabView tabs = (TabView) find(decor, TabView.class);
        TextView firstTab = (TextView) find(((ViewGroup) tabs.getChildAt(0)).getChildAt(0), TextView.class);
        assertTrue(firstTab.getText() + " on the tab strip", textContrast(bitmap, firstTab) >= 3);
        TextView status = (TextView) find(tabs.getActiveTab(), TextView.class);
        assertTrue(status.getText() + " on the account's page", textContrast(bitmap, status) >= 3);
    }

    /** The New page's time control steppers show their step buttons' images (stock_previous/next). */
    @Test
    public void steppersShowTheirButtons() throws IOException {
        menuEntry("New");
        draw("new-page-steppers");
        for (String button : new String[] {"Decrement minutes", "Increment minutes"}) {
            ImageView image = (ImageView) find(shown(decor, button), ImageView.class);
            assertNotNull(button, image.getDrawable());
        }
    }

    /** The first shown view of the type under root, depth first. */
    private static View find(View root, Class<?> type) {
        if (type.isInstance(root) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

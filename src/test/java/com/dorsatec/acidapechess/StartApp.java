/*
 * Builds StandaloneAacActivity with Robolectric and drains the main looper. It then draws the
 * decor view into a bitmap and writes an indented text dump of its view tree, both under
 * target/start. The assertions run only after both files are written, so a failed start still
 * leaves the picture and the tree to look at.
 */
package com.dorsatec.acidapechess;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: `mvn -o -q test -Dtest=StartApp`. Starts StandaloneAacActivity through the
 * manifest's Application (AacApplication), lets the main looper run, then writes
 * target/start/screen.png and target/start/views.txt (the view tree).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws IOException {
        ActivityController<StandaloneAacActivity> controller = Robolectric.buildActivity(StandaloneAacActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        StandaloneAacActivity activity = controller.get();
        View decor = activity.getWindow().getDecorView();
        // An unlaid-out decor reports a width of 0; the 480 by 800 fallback keeps createBitmap
        // from being given a zero size.
        int width = decor.getWidth() > 0 ? decor.getWidth() : 480;
        int height = decor.getHeight() > 0 ? decor.getHeight() : 800;
        // Only in that case is the decor measured and laid out by hand, with EXACTLY specs so it
        // takes the fallback size whole.
        if (decor.getWidth() == 0) {
            decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, width, height);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File("target/start");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder tree = new StringBuilder();
        dump(decor, 0, tree);
        try (FileWriter out = new FileWriter(new File(dir, "views.txt"))) {
            out.write(tree.toString());
        }
        assertNotNull(activity.getActivePage());
        // The main page: the board page, below the menu bar.
        assertTrue(activity.getActivePage() instanceof GamePage);
        // The dump lists each view's class name, so this finds a MainMenuBar anywhere in the tree.
        assertTrue(tree.indexOf(MainMenuBar.class.getName()) >= 0);
        assertTrue(activity.getActivePage().isShown());
        assertTrue(new File(dir, "screen.png").length() > 0);
        // The menu bar's actions (Take back ... Properties) scroll inside the window, beside the menu button.
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        // findViewsWithText matches a substring regardless of case, so found.get(0) is the first
        // view whose text contains Take back.
        decor.findViewsWithText(found, "Take back", View.FIND_VIEWS_WITH_TEXT);
        View actions = found.get(0);
        // Climbs from that label to the nearest HorizontalScrollView holding it; the scroller's
        // bounds, not the label's, must fit the window.
        while (!(actions instanceof android.widget.HorizontalScrollView)) {
            actions = (View) actions.getParent();
        }
        int[] at = new int[2];
        actions.getLocationInWindow(at);
        // The scroller's right edge in window coordinates must not pass the width: at 56 from the
        // left and 304 wide it ends at 360, within 480; the dump is the failure message.
        assertTrue(tree.toString(), actions.getWidth() > 0 && at[0] + actions.getWidth() <= width);
    }

    /**
     * Writes one line per view, indented two spaces per depth: class, left,top relative to its
     * parent, then width x height, with a TextView's text quoted at the end.
     */
    private static void dump(View view, int depth, StringBuilder out) {
        for (int i = 0; i < depth; i++) {
            out.append("  ");
        }
        out.append(view.getClass().getName())
                .append(' ').append(view.getLeft()).append(',').append(view.getTop())
                .append(' ').append(view.getWidth()).append('x').append(view.getHeight());
        // Only hidden views get a tag, so a line without one is VISIBLE even where a parent hides
        // it.
        if (view.getVisibility() != View.VISIBLE) {
            out.append(view.getVisibility() == View.GONE ? " gone" : " invisible");
        }
        if (view instanceof android.widget.TextView) {
            out.append(" \"").append(((android.widget.TextView) view).getText()).append('"');
        }
        out.append('\n');
        // Children follow in index order at depth + 1, so a subtree reads as the more-indented
        // lines below its parent.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), depth + 1, out);
            }
        }
    }
}

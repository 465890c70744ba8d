/*
 * Static helpers for Android views and app plumbing, with no shared state; each method works only
 * on its arguments. They cover string comparison, running separated SQL through a greenDAO
 * Database, starting an AsyncTask and formatting milliseconds as a clock string. They also give
 * view rectangles in window or screen coordinates, control the soft keyboard, read streams and
 * assets into strings, look up resources, scroll a text line into view and detach a view.
 */
package com.dorsatec.acidapechess;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Layout;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ScrollView;
import android.widget.TextView;

import org.greenrobot.greendao.database.Database;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Locale;

public class ViewUtils {
    /**
     * Null matches only null; otherwise the comparison ignores case, so "Ab" equals "aB" and a
     * null second argument gives false.
     */
    public static boolean equalsNullSafe(final String s1, final String s2) {
        if (s1 == null) {
            return s2 == null;
        }
        return s1.equalsIgnoreCase(s2);
    }

    /**
     * Splits on the exact two characters ";\n" and runs each piece with execSQL. "A;\nB" runs A
     * then B, "A;\n" runs only A, and empty text runs nothing. A semicolon not followed by a
     * newline stays inside its piece.
     */
    public static void feedStatements(final Database parser, final String text) {
        int start = 0;
        while (start < text.length()) {
            final int end = text.indexOf(";\n", start);
            if (end == -1) {
                parser.execSQL(text.substring(start));
                break;
            }
            parser.execSQL(text.substring(start, end));
            start = end + 2;
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void executeTask(final AsyncTask task) {
        // Uses the thread-pool executor when the API level allows it, otherwise plain execute.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        else
            task.execute(new Void[0]);
    }

    public static String formatClock(final Context context, final int millis) {
        if (millis < 0)
            return getStringById(context, R.string.clock_expired);
        // Drops the sub-second part, then splits into minutes and seconds with no hours field.
        // Example: 125400 gives "2’05”", 59999 gives "59”", and 3600000 gives "60’00”".
        final int ms = 1000 * (int) Math.floor(millis / 1000.0);
        final int minutes = ms / 60000;
        final int seconds = (ms - 60000 * minutes) / 1000;
        return minutes == 0 ? String.format(Locale.US, "%02d”", seconds)
                : String.format(Locale.US, "%d’%02d”", minutes, seconds);
    }

    /**
     * The view's drawing rect shifted by its position in the window; getScreenRect does the same
     * in screen coordinates.
     */
    public static Rect getWindowRect(final View view) {
        final int[] coords = new int[2];
        view.getLocationInWindow(coords);
        final Rect rect = new Rect();
        view.getDrawingRect(rect);
        rect.offset(coords[0], coords[1]);
        return rect;
    }

    public static Rect getScreenRect(final View view) {
        final int[] coords = new int[2];
        view.getLocationOnScreen(coords);
        final Rect rect = new Rect();
        view.getDrawingRect(rect);
        rect.offset(coords[0], coords[1]);
        return rect;
    }

    public static boolean hasHardwareKeyboard(final Context context) {
        final int state = context.getResources().getConfiguration().keyboard;
        return state != Configuration.KEYBOARD_NOKEYS && state != Configuration.KEYBOARD_UNDEFINED;
    }

    /**
     * Reads hours, minutes and seconds in the default time zone and ignores milliseconds, so
     * 00:00:00.500 counts as having no time component.
     */
    public static boolean hasTimeComponent(final Date time) {
        return time.getHours() != 0 || time.getMinutes() != 0 || time.getSeconds() != 0;
    }

    /**
     * Does nothing when a hardware keyboard is reported, and showKeyboard follows the same rule.
     */
    public static void hideKeyboard(final View view) {
        if (hasHardwareKeyboard(view.getContext()))
            return;
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Reads until read returns 0 or -1 and decodes all bytes at once with the platform default charset.
     * The caller keeps ownership of the stream and must close it.
     */
    public static String readStream(final InputStream stream) throws IOException {
        final byte[] bytes = new byte[4096];
        final ByteArrayOutputStream builder = new ByteArrayOutputStream();
        while (true) {
            final int read = stream.read(bytes);
            if (read <= 0)
                break;
            builder.write(bytes, 0, read);
        }
        return new String(builder.toByteArray());
    }

    public static String readAsset(final Context context, final String name) throws IOException {
        final InputStream stream = context.getAssets().open(name);
        // The stream is closed in finally, even when reading fails.
        try {
            return readStream(stream);
        } finally {
            stream.close();
        }
    }

    public static String getStringById(final Context context, final int id) {
        return context.getResources().getString(id);
    }

    /**
     * Returns without scrolling unless the ScrollView has exactly one child, that child is a
     * TextView, and the TextView already has a layout.
     */
    public static void ensureOffsetVisible(final ScrollView scrollView, final int offset) {
        if (scrollView.getChildCount() != 1)
            return;
        final View view = scrollView.getChildAt(0);
        if (!(view instanceof TextView))
            return;
        final TextView textView = (TextView) view;
        final Layout layout = textView.getLayout();
        if (layout == null)
            return;
        final int line = layout.getLineForOffset(offset);
        final Rect bounds = new Rect();
        layout.getLineBounds(line, bounds);

        final int viewportHeight = scrollView.getHeight() - (scrollView.getPaddingTop() + scrollView.getPaddingBottom());
        final int rectHeight = viewportHeight - (textView.getPaddingTop() + textView.getPaddingBottom());
        final int scrollTop = scrollView.getScrollY();
        final int scrollBottom = scrollTop + viewportHeight;
        // Line bounds are in layout coordinates, so the TextView's top padding is added before
        // comparing them with the visible range.
        if (bounds.top + textView.getPaddingTop() >= scrollTop && bounds.bottom + textView.getPaddingTop() <= scrollBottom)
            return;
        // Example: a viewport of 500 with text paddings of 10 and 10 gives 480. A line ending at
        // 1200 then scrolls to 720, and a line ending at 100 scrolls to 0 through the clamp.
        final int newTop = bounds.bottom - rectHeight;
        scrollView.scrollTo(0, newTop < 0 ? 0 : newTop);
    }

    public static void showKeyboard(final View view) {
        if (hasHardwareKeyboard(view.getContext()))
            return;
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    /**
     * A view without a parent is left as it is.
     */
    public static void detachFromParent(final View view) {
        final ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null)
            parent.removeView(view);
    }
}

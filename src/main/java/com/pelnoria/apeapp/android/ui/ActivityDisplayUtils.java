/*
 * Static helpers that find the hosting Activity behind a Context and read the display's pixel
 * size, physical size in inches and keyboard presence. getActivity walks the ContextWrapper chain,
 * and every size helper goes through getWindowManager to reach the default display.
 */
package com.pelnoria.apeapp.android.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public final class ActivityDisplayUtils {
    /**
     * Unwraps base contexts until one is an Activity; a chain that ends in a context that is not a
     * wrapper, or in null, stops the loop with an UnsupportedOperationException naming the
     * original context.
     */
    public static final Activity getActivity(Context context) {
        Context context2 = context;
        while (!(context2 instanceof Activity)) {
            if (context2 instanceof ContextWrapper) {
                context2 = ((ContextWrapper) context2).getBaseContext();
            } else {
                throw new UnsupportedOperationException("cannot retrieve Activity from " + context);
            }
        }
        return (Activity) context2;
    }

    public static final int getDisplayHeight(Context context) {
        return getWindowManager(context).getDefaultDisplay().getHeight();
    }

    public static final float getHeightInches(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager(context).getDefaultDisplay().getMetrics(displayMetrics);
        // Pixels divided by dots per inch, e.g. 1920 px at a ydpi of 480 gives 4.0 inches.
        return displayMetrics.heightPixels / displayMetrics.ydpi;
    }

    public static final int getDisplayWidth(Context context) {
        return getWindowManager(context).getDefaultDisplay().getWidth();
    }

    public static final float getWidthInches(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager(context).getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels / displayMetrics.xdpi;
    }

    public static final boolean hasHardwareKeyboard(Context context) {
        int keyboard = context.getResources().getConfiguration().keyboard;
        // True for every keyboard value other than 0 and 1.
        return keyboard != 1 && keyboard != 0;
    }

    public static final WindowManager getWindowManager(Context context) {
        return (WindowManager) context.getSystemService("window");
    }
}

/*
 * Static helpers that read pixel dimensions and colors from a context's resources by fixed
 * resource ids, plus the size of the default display. Every call asks the context's resources
 * again and nothing is cached, so the result depends on the context passed in.
 */
package com.dorsatec.acidapechess;

import android.content.Context;
import android.view.WindowManager;

public final class ResourceDimensions {

    /**
     * getDimensionPixelSize converts the dimension to whole pixels and makes any non-zero size at
     * least one pixel. The spacing, padding and corner getters all rely on this.
     */
    public static final int getSmallSpacing(Context context) {
        return context.getResources().getDimensionPixelSize(2131099729);
    }

    public static final int getMediumSpacing(Context context) {
        return context.getResources().getDimensionPixelSize(2131099731);
    }

    public static final int getLargeSpacing(Context context) {
        return context.getResources().getDimensionPixelSize(2131099752);
    }

    public static final int getXLargeSpacing(Context context) {
        return context.getResources().getDimensionPixelSize(2131099753);
    }

    public static final int getXXLargeSpacing(Context context) {
        return context.getResources().getDimensionPixelSize(2131099754);
    }

    public static final int getCornerRadius(Context context) {
        return context.getResources().getDimensionPixelSize(2131099770);
    }

    /**
     * Every color getter goes through getColor2.
     */
    public static final int getBackgroundColor(Context context) {
        return getColor2(context, 2131034195);
    }

    /** Background of the bars over a pane: the subpage pane's title bar, the move list's edit bar. */
    public static final int getBarBackgroundColor(Context context) {
        return getColor2(context, 2131034315);
    }

    public static final int getSecondaryColor(Context context) {
        return getColor2(context, 2131034311);
    }

    public static final int getAccentColor(Context context) {
        return getColor2(context, 2131034313);
    }

    public static final int getHighlightColor(Context context) {
        return getColor2(context, 2131034322);
    }

    public static final int getDividerColor(Context context) {
        return getColor2(context, 2131034327);
    }

    public static final int getBorderColor(Context context) {
        return getColor2(context, 2131034323);
    }

    public static final int getShadowColor(Context context) {
        return getColor2(context, 2131034324);
    }

    /**
     * Display.getWidth and getHeight give the default display's size in pixels, which may leave
     * out areas taken by system decorations.
     */
    public static final int getDisplayWidth(Context context) {
        return getWindowManager(context).getDefaultDisplay().getWidth();
    }

    public static final int getDisplayHeight(Context context) {
        return getWindowManager(context).getDefaultDisplay().getHeight();
    }

    public static final WindowManager getWindowManager(Context context) {
        // "window" is the value of Context.WINDOW_SERVICE, which is why the result can be cast to
        // WindowManager.
        return (WindowManager) context.getSystemService("window");
    }

    public static final int getSmallPadding(Context context) {
        return context.getResources().getDimensionPixelSize(2131099774);
    }

    public static final int getMediumPadding(Context context) {
        return context.getResources().getDimensionPixelSize(2131099775);
    }

    public static final int getLargePadding(Context context) {
        return context.getResources().getDimensionPixelSize(2131099776);
    }

    public static final int getXLargePadding(Context context) {
        return context.getResources().getDimensionPixelSize(2131099777);
    }

    /** Grey background of log and chat views. */
    public static final int getColorGrey(Context context) {
        return getColor2(context, R.color.soft_gray);
    }

    public static final int getTextColor(Context context) {
        return getColor2(context, 2131034289);
    }

    /**
     * Resources.getColor(id) is called without a theme, so the color is resolved from the
     * resources alone.
     */
    public static final int getColor2(Context context, int id) {
        return context.getResources().getColor(id);
    }

    /**
     * The same pixel conversion as the named dimension getters, for any resource id the caller
     * passes.
     */
    public static final int getDimensionPixelSize2(Context context, int id) {
        return context.getResources().getDimensionPixelSize(id);
    }
}

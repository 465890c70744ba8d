/*
 * Holds the app's fixed theme colors as packed color ints, plus a two-stop gradient running top to
 * bottom. All of them are static constants shared through the INSTANCE singleton. Only the
 * gradient and four of the colors have getters.
 */
package com.dorsatec.acidapechess;

import app.ui.widget.Gradient;

public final class ThemeColors {
    /**
     * The private constructor leaves INSTANCE as the only object of this class.
     */
    private ThemeColors() {
    }

    public static final ThemeColors INSTANCE = new ThemeColors();

    private static final Gradient gradient = new Gradient(new int[] {-141730, -70218}, Gradient.Orientation.TOP_BOTTOM);

    private static final int borderColor = -10461088;
    private static final int disabledColor = -16745214;
    private static final int subtleColor = -8585216;
    private static final int dividerColor = -7303024;
    private static final int shadowColor = -7303024;
    private static final int textColor = -13619152;
    private static final int linkColor = -15056991;
    private static final int primaryColor = -16750591;
    private static final int accentColor = -8585216;
    private static final int secondaryColor = -3407872;
    private static final int highlightColor = -16735229;
    private static final int overlayColor = 1613770800;

    public final Gradient getGradient() {
        return gradient;
    }

    public final int getAccentColor() {
        return accentColor;
    }

    public final int getPrimaryColor() {
        return primaryColor;
    }

    public final int getSecondaryColor() {
        return secondaryColor;
    }

    public final int getHighlightColor() {
        return highlightColor;
    }
}

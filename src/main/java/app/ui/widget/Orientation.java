/*
 * Screen orientation choices, including an UNSET value.
 */
package app.ui.widget;

public enum Orientation {
    UNSET,
    PORTRAIT,
    LANDSCAPE,
    REVERSE_PORTRAIT,
    REVERSE_LANDSCAPE
}

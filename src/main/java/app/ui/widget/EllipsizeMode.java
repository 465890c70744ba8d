/*
 * Choices for shortening text that does not fit its space.
 */
package app.ui.widget;

public enum EllipsizeMode {
    NONE,
    START,
    MIDDLE,
    END,
    MARQUEE
}

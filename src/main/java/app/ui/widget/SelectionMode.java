package app.ui.widget;

/**
 * How many items of a list can be selected at once.
 */
public enum SelectionMode {
    NONE,
    SINGLE,
    MULTIPLE
}

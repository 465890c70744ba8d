/*
 * Three plain constants with no fields or behaviour.
 */
package app.ui.widget;

public enum IconStyle {
    COLOR,
    MONOCHROME,
    NODPI
}

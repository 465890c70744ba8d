/*
 * Ways an image can be scaled to fit its bounds.
 */
package app.ui.widget;

public enum ScaleType {
    CENTER,
    CENTER_CROP,
    CENTER_INSIDE,
    FIT_CENTER,
    FIT_END,
    FIT_START,
    FIT_XY
}

/*
 * Preferred pixel format for decoded bitmaps, passed to ImageLoader.prepare.
 */
package app.ui.widget;

public enum BitmapConfig {
    PREFER_ARGB_8888,
    PREFER_RGB_565
}

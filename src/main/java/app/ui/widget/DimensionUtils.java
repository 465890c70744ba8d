/*
 * Static helpers that pass a value straight to one of the App's scaling methods and return the
 * result. The two short-named pixel methods only forward to their longer-named twins, so each pair
 * gives the same result.
 */
package app.ui.widget;

public final class DimensionUtils {
    public static final float toPixelsF(float value, App app) {
        return toPixelsFromDp(value, app);
    }

    public static final int toPixelsI(int value, App app) {
        return toPixelsFromDpInt(value, app);
    }

    public static final float toPixelsFromDp(float value, App app) {
        return app.scaleDp(value);
    }

    public static final int toPixelsFromDpInt(int value, App app) {
        return app.scalePixels(value);
    }

    /**
     * Returns app.scaleSp(value) unchanged.
     */
    public static final float toDpF(float value, App app) {
        return app.scaleSp(value);
    }

    public static final int toDpI(int value, App app) {
        return app.scaleInt(value);
    }
}

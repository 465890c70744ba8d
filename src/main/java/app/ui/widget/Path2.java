/*
 * Wraps one platform path obtained from the app's config when the Path2 is built and forwards
 * every drawing, transform, bounds and close call to it unchanged. It keeps no geometry of its
 * own, so the outline and bounds are whatever the platform path holds after the calls made so far,
 * in the order made. The App given to the constructor serves as both the app context and the app.
 */
package app.ui.widget;

import com.pelnoria.apeapp.core.BaseComponent;

/**
 * A drawable outline built from lines, rectangles and circles; the platform path it wraps does the
 * geometry.
 */
public final class Path2 implements AppScoped {
    private final App app;
    private final PlatformPath platformPath;

    public Path2(App app) {
        this.app = app;
        // Each Path2 asks the config for its own platform path, and getPlatformPath returns that
        // same object for drawing.
        this.platformPath = app.getConfig().createPath();
    }

    @Override
    public BaseComponent getAppContext() {
        return this.app;
    }

    @Override
    public App getApp() {
        return this.app;
    }

    public final PlatformPath getPlatformPath() {
        return this.platformPath;
    }

    public final void moveTo(float x, float y) {
        this.platformPath.moveTo(x, y);
    }

    public final void lineTo(float x, float y) {
        this.platformPath.lineTo(x, y);
    }

    public final void addRect(FloatRect rect, PathDirection direction) {
        this.platformPath.addRect(rect, direction);
    }

    public final void addCircle(float x, float y, float radius, PathDirection direction) {
        this.platformPath.addCircle(x, y, radius, direction);
    }

    public final void transform(PathBuilder matrix) {
        this.platformPath.transform(matrix);
    }

    public final FloatRect getBounds() {
        return this.platformPath.getBounds();
    }

    public final void close() {
        this.platformPath.close();
    }

    /**
     * Winding of an added closed shape.
     */
    public enum PathDirection {
        CW,
        CCW
    }
}

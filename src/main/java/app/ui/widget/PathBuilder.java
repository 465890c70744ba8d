package app.ui.widget;

/**
 * Thin wrapper: every method forwards its arguments unchanged to the platform transform.
 */
public final class PathBuilder {
    private final PathSink transform;

    private PathBuilder(PathSink transform) {
        this.transform = transform;
    }

    public final PathSink getTransform() {
        return this.transform;
    }

    public final void scaleAround(float sx, float sy, float px, float py) {
        this.transform.scale(sx, sy, px, py);
    }

    public final void translate(float dx, float dy) {
        this.transform.translate(dx, dy);
    }

    public final void rotate(float degrees) {
        this.transform.rotate(degrees);
    }

    public final void rotateAround(float degrees, float px, float py) {
        this.transform.rotateAround(degrees, px, py);
    }

    /**
     * Applied before the operations already recorded.
     */
    public final void setTranslation(float dx, float dy) {
        this.transform.preTranslate(dx, dy);
    }

    /**
     * Applied before the operations already recorded.
     */
    public final void setRotation(float degrees) {
        this.transform.preRotate(degrees);
    }

    /**
     * Starts from a new identity transform made by the app's platform.
     */
    public PathBuilder(App app) {
        this(app.createTransform());
    }
}

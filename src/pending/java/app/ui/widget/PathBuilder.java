package app.ui.widget;

/**
 * Thin wrapper: every method forwards its arguments unchanged to the sink.
 */
public final class PathBuilder {
    private final PathSink sink;

    private PathBuilder(PathSink sink) {
        this.sink = sink;
    }

    public final PathSink getSink() {
        return this.sink;
    }

    public final void setOffset(float offset) {
        this.sink.setOffset(offset);
    }

    public final void quadTo(float controlX, float controlY, float endX) {
        this.sink.quadTo(controlX, controlY, endX);
    }

    public final void cubicTo(float c1x, float c1y, float c2x, float c2y) {
        this.sink.cubicTo(c1x, c1y, c2x, c2y);
    }

    public final void moveTo(float x, float y) {
        this.sink.moveTo(x, y);
    }

    public final void setTolerance(float value) {
        this.sink.setTolerance(value);
    }

    public final void lineTo(float x, float y) {
        this.sink.lineTo(x, y);
    }

    /**
     * Uses the app window as the sink, so commands go straight to it.
     */
    public PathBuilder(App app) {
        this(app.getWindow());
    }
}

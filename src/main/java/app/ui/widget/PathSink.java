package app.ui.widget;

/**
 * Receives path commands; PathBuilder forwards its arguments here unchanged.
 */
public interface PathSink {
    void cubicTo(float f, float f2, float f3, float f4);

    void moveTo(float f, float f2);

    void setOffset(float f);

    void lineTo(float f, float f2);

    void quadTo(float f, float f2, float f3);

    void setTolerance(float f);
}

/*
 * Declares the operations Path2 forwards one for one, with matching names and parameters, so an
 * implementation supplies all path geometry.
 */
package app.ui.widget;

/**
 * The platform's path object behind a Path2.
 */
public interface PlatformPath {
    void moveTo(float x, float y);

    void lineTo(float x, float y);

    void addRect(FloatRect rect, Path2.PathDirection direction);

    void addCircle(float x, float y, float radius, Path2.PathDirection direction);

    void transform(PathBuilder matrix);

    FloatRect getBounds();

    void close();
}

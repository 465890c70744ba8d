package app.ui.widget;

/**
 * A platform transform (on Android a Matrix). The plain operations apply after the ones already
 * recorded; the pre operations apply before them.
 */
public interface PathSink {
    void scale(float sx, float sy, float px, float py);

    void translate(float dx, float dy);

    void rotate(float degrees);

    void rotateAround(float degrees, float px, float py);

    void preTranslate(float dx, float dy);

    void preRotate(float degrees);
}

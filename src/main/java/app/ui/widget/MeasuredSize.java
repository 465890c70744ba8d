package app.ui.widget;

/**
 * The size a widget reports for itself at the end of a measure pass.
 */
public final class MeasuredSize {
    private final int width;
    private final int height;

    public MeasuredSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public final int getWidth() {
        return this.width;
    }

    public final int getHeight() {
        return this.height;
    }
}

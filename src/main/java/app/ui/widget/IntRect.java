/*
 * Holds four integer edges fixed at construction and read back through getters. Nothing ties left
 * to right or top to bottom, so an inverted rectangle is stored exactly as given.
 */
package app.ui.widget;

/**
 * An integer rectangle given by its four edges.
 */
public final class IntRect {
    private final int left;
    private final int top;
    private final int right;
    private final int bottom;

    public IntRect(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public final int getLeft() {
        return this.left;
    }

    public final int getTop() {
        return this.top;
    }

    public final int getRight() {
        return this.right;
    }

    public final int getBottom() {
        return this.bottom;
    }
}

/*
 * Immutable integer pair with value equality, so two points with the same x and y are equal and
 * hash alike.
 */
package app.ui.widget;

public final class Point {
    private final int x;
    private final int y;

    public String toString() {
        return "Point(x=" + this.x + ", y=" + this.y + ')';
    }

    public int hashCode() {
        // Combines the coordinates as x*31+y. For example, Point(1, 2) hashes to 33, and so does
        // Point(0, 33).
        return (Integer.hashCode(this.x) * 31) + Integer.hashCode(this.y);
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Point)) {
            return false;
        }
        Point point = (Point) other;
        return this.x == point.x && this.y == point.y;
    }

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public final int getX() {
        return this.x;
    }

    public final int getY() {
        return this.y;
    }
}

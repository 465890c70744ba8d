/*
 * Immutable float point with value equality, plus distance and angle helpers that compute in
 * double precision.
 */
package app.ui.widget;

import kotlin.jvm.internal.Intrinsics;

public final class PointF {
    private final float x;
    private final float y;

    public PointF(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Returns the angle in radians of the vector from this point to other, from atan2(dy, dx).
     * From (0,0) to (0,1) it is π/2, and two equal points give 0.
     */
    public final double angleTo(PointF other) {
        return Math.atan2(other.y - this.y, other.x - this.x);
    }

    // Euclidean distance, computed in double precision.
    public final double distanceTo(PointF other) {
        // The differences are taken in float and then widened. For example, (0,0) to (3,4) gives
        // dx 3, dy 4 and a result of 5.
        double dx = Math.abs(this.x - other.x);
        double dy = Math.abs(this.y - other.y);
        return Math.sqrt((dx * dx) + (dy * dy));
    }

    public final float getX() {
        return this.x;
    }

    public final float getY() {
        return this.y;
    }

    public String toString() {
        return "PointF(x=" + this.x + ", y=" + this.y + ')';
    }

    public int hashCode() {
        return (Float.hashCode(this.x) * 31) + Float.hashCode(this.y);
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PointF)) {
            return false;
        }
        PointF pointF = (PointF) other;
        // Float.compare treats NaN as equal to itself and 0.0 and -0.0 as different, which matches
        // Float.hashCode.
        return Float.compare(this.x, pointF.x) == 0 && Float.compare(this.y, pointF.y) == 0;
    }
}

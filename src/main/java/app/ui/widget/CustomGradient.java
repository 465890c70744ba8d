/*
 * Holds a color array and a start point (x0, y0) and end point (x1, y1), with content-based
 * equality, hashing and a readable string form.
 */
package app.ui.widget;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

public final class CustomGradient {
    private final int[] colors;
    private final float x0;
    private final float x1;
    private final float y0;
    private final float y1;

    public CustomGradient(int[] colors, float x0, float y0, float x1, float y1) {
        // Stores the caller's array reference as is, and getColors returns that same array, so
        // changing its elements later changes equals and hashCode results.
        this.colors = colors;
        this.x0 = x0;
        this.y0 = y0;
        this.x1 = x1;
        this.y1 = y1;
    }

    public final int[] getColors() {
        return this.colors;
    }

    public final float getX0() {
        return this.x0;
    }

    public final float getY0() {
        return this.y0;
    }

    public final float getX1() {
        return this.x1;
    }

    public final float getY1() {
        return this.y1;
    }

    public boolean equals(Object other) {
        Class cls = null;
        if (this == other) {
            return true;
        }
        if (other != null) {
            cls = other.getClass();
        }
        // Requires the exact CustomGradient class; a null other leaves cls null and fails here.
        if (!Intrinsics.areEqual(CustomGradient.class, cls)) {
            return false;
        }
        CustomGradient customGradient = (CustomGradient) other;
        // Colors compare element by element, not by array identity.
        if (!Arrays.equals(this.colors, customGradient.colors)) {
            return false;
        }
        if (this.x0 != customGradient.x0) {
            return false;
        }
        if (this.y0 != customGradient.y0) {
            return false;
        }
        if (this.x1 != customGradient.x1) {
            return false;
        }
        if (this.y1 != customGradient.y1) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Folds the array hash and each coordinate's bit pattern with multiplier 31, wrapping on
        // int overflow; with all four coordinates at 0f (bits 0) the result is
        // Arrays.hashCode(colors) * 923521, that is 31 to the fourth power.
        return (((Arrays.hashCode(this.colors) * 31 + Float.floatToIntBits(this.x0)) * 31 + Float.floatToIntBits(this.y0)) * 31
                + Float.floatToIntBits(this.x1)) * 31 + Float.floatToIntBits(this.y1);
    }

    public String toString() {
        return "CustomGradient(colors=" + Arrays.toString(this.colors) + ", x0=" + this.x0 + ", y0=" + this.y0 + ", x1=" + this.x1 + ", y1=" + this.y1 + ')';
    }
}

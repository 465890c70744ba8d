/*
 * Value holder for a color list and a direction, with equality and hashing that compare the color
 * array by content.
 */
package app.ui.widget;

import com.pelnoria.apeapp.core.LiteralFormatterKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;

public final class Gradient {
    private final Orientation orientation;
    private final int[] colors;

    public Gradient(final int[] colors, final Orientation orientation) {
        // The array is stored as passed, not copied, and getColors returns the same array;
        // changing it afterwards changes equals and hashCode.
        this.colors = colors;
        this.orientation = orientation;
    }

    public final int[] getColors() {
        return this.colors;
    }

    public final Orientation getOrientation() {
        return this.orientation;
    }

    @Override
    public String toString() {
        return "Gradient(colors=" + LiteralFormatterKt.formatIntArray(this.colors) + ", orientation=" + this.orientation + ")";
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        final Class<?> class1 = (o != null) ? o.getClass() : null;
        // Requires an exact Gradient class before the cast.
        if (!Intrinsics.areEqual(Gradient.class, class1)) {
            return false;
        }
        final Gradient gradient = (Gradient)o;
        return Arrays.equals(this.colors, gradient.colors) && this.orientation == gradient.orientation;
    }

    @Override
    public int hashCode() {
        // Combines the content hash of the colors with the orientation hash, multiplying by 31 as
        // in the usual pattern.
        return Arrays.hashCode(this.colors) * 31 + this.orientation.hashCode();
    }

    /**
     * The eight compass directions a gradient can run, each with a camel-case label.
     */
    public enum Orientation {
        TOP_BOTTOM("topBottom"),
        TOP_RIGHT_BOTTOM_LEFT("topRightBottomLeft"),
        RIGHT_LEFT("rightLeft"),
        BOTTOM_RIGHT_TOP_LEFT("bottomRightTopLeft"),
        BOTTOM_TOP("bottomTop"),
        BOTTOM_LEFT_TOP_RIGHT("bottomLeftTopRight"),
        LEFT_RIGHT("leftRight"),
        TOP_LEFT_BOTTOM_RIGHT("topLeftBottomRight");
        private final String label;

        Orientation(final String label) {
            this.label = label;
        }
    }
}

/*
 * Holds three counts labelled plus, equal and minus, as decoded by readRatingChange, and renders
 * them as a compact signed summary. equals and hashCode use all three counts in the order plus,
 * equal, minus, and toString leaves out every count that is zero.
 */
package app.protocol.model;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RatingChange {
    private final int plus;
    private final int equal;
    private final int minus;

    public final int getEqual() {
        return this.equal;
    }

    public final int getMinus() {
        return this.minus;
    }

    public final int getPlus() {
        return this.plus;
    }

    @NotNull
    public String toString() {
        // The branches cover each combination of zero and non-zero counts and always print in the
        // order plus, equal, minus. Example: plus 3, equal 0, minus 2 gives "+3 -2"; equal 4 alone
        // gives "=4"; all zeros give an empty string. The signs are fixed prefixes and are not
        // derived from the values.
        if (this.plus != 0 && this.equal != 0 && this.minus != 0) {
            return "+" + this.plus + " =" + this.equal + " -" + this.minus;
        } else if (this.plus != 0 && this.equal != 0) {
            return "+" + this.plus + " =" + this.equal;
        } else if (this.plus != 0 && this.minus != 0) {
            return "+" + this.plus + " -" + this.minus;
        } else if (this.plus != 0) {
            return "+" + this.plus;
        } else if (this.minus != 0 && this.equal != 0) {
            return "=" + this.equal + " -" + this.minus;
        } else if (this.minus != 0) {
            return "-" + this.minus;
        } else {
            return this.equal != 0 ? "=" + this.equal : "";
        }
    }

    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof RatingChange)) {
            return false;
        } else {
            RatingChange that = (RatingChange)other;
            if (this.plus != that.plus) {
                return false;
            } else if (this.equal != that.equal) {
                return false;
            } else {
                return this.minus == that.minus;
            }
        }
    }

    public int hashCode() {
        // Example: plus 1, equal 2, minus 3 gives (1 * 31 + 2) * 31 + 3 = 1026.
        return (this.plus * 31 + this.equal) * 31 + this.minus;
    }

    public RatingChange(int plus, int equal, int minus) {
        this.plus = plus;
        this.equal = equal;
        this.minus = minus;
    }
}

/*
 * Sums the three counts of a RatingChange with int arithmetic, so a very large total wraps around
 * rather than failing.
 */
package app.protocol.model;

import org.jetbrains.annotations.NotNull;

public final class RatingChangeKt {
    public static final int total(@NotNull RatingChange $this$total) {
        return $this$total.getPlus() + $this$total.getEqual() + $this$total.getMinus();
    }
}

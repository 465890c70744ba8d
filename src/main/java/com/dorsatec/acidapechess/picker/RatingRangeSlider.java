/*
 * Range slider for choosing a rating interval from a fixed list of rating steps. The slider
 * positions are indexes into BOUND_STEPS, and getLowerValue and getUpperValue turn them into
 * ratings. A range that is out of order or out of bounds falls back to MIN_BOUND through
 * MAX_BOUND, and the display text shows the ends as "min" or "max" with an optional label in
 * front.
 */
package com.dorsatec.acidapechess.picker;

import com.pelnoria.apeapp.core.TextUtils2;

import app.ui.widget.App;
import app.ui.widget.ColorRangeSlider;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class RatingRangeSlider extends ColorRangeSlider {

    /**
     * Zero and Integer.MAX_VALUE act as open ends; formatBound prints them as "min" and "max"
     * instead of numbers.
     */
    private static final int MIN_BOUND;
    private static final int MAX_BOUND;
    // Selectable rating steps; the first and last entries stand for "min" and "max".
    private static final int[] BOUND_STEPS;

    public static final Companion Companion = new Companion(null);

    private String label;

    static {
        MIN_BOUND = 0;
        MAX_BOUND = Integer.MAX_VALUE;
        // Holds 23 entries: the two sentinels around 21 ratings from 800 to 2800 in steps of 100.
        BOUND_STEPS = new int[]{
                MIN_BOUND,
                800,
                900,
                1000,
                1100,
                1200,
                1300,
                1400,
                1500,
                1600,
                1700,
                1800,
                1900,
                2000,
                2100,
                2200,
                2300,
                2400,
                2500,
                2600,
                2700,
                2800,
                MAX_BOUND
        };
    }

    public RatingRangeSlider(App app) {
        super(app);
        // Passes the number of steps, 23, to the base slider.
        setLowerBound(BOUND_STEPS.length);
        updateFormatter();
    }

    private final String formatBound(int bound) {
        return bound == MIN_BOUND ? TextUtils2.unchanged("min") :
                bound == MAX_BOUND ? TextUtils2.unchanged("max") : String.valueOf(bound);
    }

    private final void updateFormatter() {
        // Ignores the lower and upper values passed in and reads the mapped ratings instead. For
        // example, label "Elo" with indexes 0 and 7 shows "Elo: min - 1400".
        setValueFormatter((lower, upper) -> {
            return (getLabel() != null)
                    ? String.format(TextUtils2.unchanged("%s: %s - %s"), getLabel(), formatBound(getLowerValue()), formatBound(getUpperValue()))
                    : String.format(TextUtils2.unchanged("%s - %s"), formatBound(getLowerValue()), formatBound(getUpperValue()));
        });
    }

    public final String getLabel() {
        return label;
    }

    /**
     * A range is selected when both ends index a rating step; otherwise the full range is used.
     */
    private boolean hasSelection() {
        return getMin() >= 0 && getMin() <= getMax() && getMax() < BOUND_STEPS.length;
    }

    public final int getUpperValue() {
        // For example, getMax() of 7 gives BOUND_STEPS[7], which is 1400.
        return hasSelection() ? BOUND_STEPS[getMax()] : MAX_BOUND;
    }

    public final int getLowerValue() {
        return hasSelection() ? BOUND_STEPS[getMin()] : MIN_BOUND;
    }

    public final void setLabel(String str) {
        label = str;
        // Installs the formatter again so the slider takes up the new label.
        updateFormatter();
    }

    public static final class Companion {
        private Companion() {}

        /**
         * Ignores the marker and calls the private no-argument constructor; the static Companion
         * field is created through this path.
         */
        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}

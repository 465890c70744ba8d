/*
 * Converts between Android MeasureSpec modes and SizeSpec.Mode in both directions. It also packs a
 * SizeSpec's width or height, together with its mode, into a single Android measure spec int.
 */
package com.pelnoria.apeapp.android.ui;

import android.view.View.MeasureSpec;

import app.ui.widget.SizeSpec;
import kotlin.NoWhenBranchMatchedException;

public final class MeasureSpecs
{
    /**
     * Unknown mode values throw IllegalArgumentException instead of falling back to a default.
     */
    public static final SizeSpec.Mode fromMeasureSpecMode(SizeSpec.Mode.Companion companion, int mode)
    {
        switch (mode)
        {
            case MeasureSpec.UNSPECIFIED:
                return SizeSpec.Mode.UNSPECIFIED;
            case MeasureSpec.EXACTLY:
                return SizeSpec.Mode.EXACTLY;
            case MeasureSpec.AT_MOST:
                return SizeSpec.Mode.AT_MOST;
            default:
                throw new IllegalArgumentException("invalid MeasureSpec mode " + mode);
        }
    }

    public static final int makeHeightMeasureSpec(SizeSpec $this$makeHeightMeasureSpec)
    {
        // Packs the height and its converted mode into one int; makeWidthMeasureSpec does the same
        // for the width.
        return MeasureSpec.makeMeasureSpec($this$makeHeightMeasureSpec.getHeight(), MeasureSpecs.toMeasureSpecMode($this$makeHeightMeasureSpec.getHeightMode()));
    }

    public static final int makeWidthMeasureSpec(SizeSpec $this$makeWidthMeasureSpec)
    {
        return MeasureSpec.makeMeasureSpec($this$makeWidthMeasureSpec.getWidth(), MeasureSpecs.toMeasureSpecMode($this$makeWidthMeasureSpec.getWidthMode()));
    }

    public static final int toMeasureSpecMode(SizeSpec.Mode $this$toMeasureSpecMode)
    {
        switch ($this$toMeasureSpecMode)
        {
            case UNSPECIFIED:
                return MeasureSpec.UNSPECIFIED;
            case EXACTLY:
                return MeasureSpec.EXACTLY;
            case AT_MOST:
                return MeasureSpec.AT_MOST;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}

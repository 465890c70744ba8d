/*
 * SpannableString with chained styling helpers. Each helper attaches its span across the whole
 * text and returns this.
 */
package com.pelnoria.apeapp.android.ui;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

public final class SpannableBuilder extends SpannableString {
    public SpannableBuilder(final CharSequence charSequence) {
        super(charSequence);
    }

    public final SpannableBuilder style(final int style) {
        return appendSpan(new StyleSpan(style));
    }

    public final SpannableBuilder bold() {
        return style(Typeface.BOLD);
    }

    public final SpannableBuilder relativeSize(final float proportion) {
        return appendSpan(new RelativeSizeSpan(proportion));
    }

    public final SpannableBuilder foregroundColor(final int color) {
        return appendSpan(new ForegroundColorSpan(color));
    }

    public final SpannableBuilder appendSpan(final Object o) {
        // The span runs from 0 to the full length. Example: new
        // SpannableBuilder("Hi").bold().relativeSize(1.5f) leaves both spans over characters 0 to
        // 2.
        setSpan(o, 0, this.length(), 0);
        return this;
    }
}

/*
 * Wraps text in a SpannableString. Each styling method attaches one span covering the whole text
 * and returns the same object, so calls chain, as in new
 * StyledText(title).bold().setRelativeSize(1.4f).
 */
package com.dorsatec.acidapechess;

import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.text.style.UnderlineSpan;

public class StyledText extends SpannableString {
    public StyledText(CharSequence charSequence) {
        super(charSequence);
    }

    public StyledText setAbsoluteSize(int size) {
        // The true flag makes size a dp value rather than pixels.
        return applySpan(new AbsoluteSizeSpan(size, true));
    }

    public StyledText bold() {
        // Style 1 is Typeface.BOLD; italic passes 2, Typeface.ITALIC.
        return applyStyle(1);
    }

    public StyledText setForegroundColor(int color) {
        return applySpan(new ForegroundColorSpan(color));
    }

    public StyledText italic() {
        return applyStyle(2);
    }

    public StyledText setLeadingMargin(int margin) {
        return applySpan(new LeadingMarginSpan.Standard(margin));
    }

    public StyledText monospace() {
        return setTypeface("monospace");
    }

    public StyledText setRelativeSize(float scale) {
        return applySpan(new RelativeSizeSpan(scale));
    }

    public StyledText applySpan(Object span) {
        // The span covers 0 to length(), the whole text; on empty text the span is empty.
        setSpan(span, 0, length(), 0);
        return this;
    }

    public StyledText applyStyle(int style) {
        return applySpan(new StyleSpan(style));
    }

    public StyledText setTypeface(String family) {
        return applySpan(new TypefaceSpan(family));
    }

    public StyledText underline() {
        return applySpan(new UnderlineSpan());
    }

    public StyledText(CharSequence charSequence, Object... args) {
        // Formats with String.format in the default locale before wrapping the result.
        this(String.format(charSequence.toString(), args));
    }
}

package com.dorsatec.acidapechess;

import android.widget.TextView;

/**
 * Chainable helpers of the move list's text: each returns the same view it was given.
 */
public final class TextViewsKt {
    /** The move list's text: the default (dark) text colour, as the other text on the border ground. */
    public static final <T extends TextView> T makeCompactText(T t) {
        return TextViewExtKt.applyDefaultTextColor(t);
    }
}

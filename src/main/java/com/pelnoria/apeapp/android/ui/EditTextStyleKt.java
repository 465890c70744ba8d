/*
 * Applies the shared text colour and default font size to any EditText and returns the same view
 * for chaining.
 */
package com.pelnoria.apeapp.android.ui;

import android.widget.EditText;

import app.ui.widget.StyledTextView;

public final class EditTextStyleKt {
    public static final <T extends EditText> T applyStyle(T t) {
        // 0xFFB0B0B0, light grey
        t.setTextColor(-5197648);
        // Unit 1 is TypedValue.COMPLEX_UNIT_SP, so the size scales with the user's font-size
        // setting.
        t.setTextSize(1, StyledTextView.Defaults.INSTANCE.getDefaultFontSize());
        return t;
    }
}

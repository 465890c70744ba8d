/*
 * Sets a labeled view's label from a string resource id and returns that same view, so the call
 * can wrap a constructor inline.
 */
package com.dorsatec.acidapechess;

import com.dorsatec.acidapechess.core.AppAccessorsKt;

import org.jetbrains.annotations.NotNull;

public final class LabelUtilsKt {
    @NotNull
    public static final <T extends LabeledView<?>> T withLabel(@NotNull T view, int labelId) {
        view.setLabel(AppAccessorsKt.getStringById(labelId));
        return view;
    }
}

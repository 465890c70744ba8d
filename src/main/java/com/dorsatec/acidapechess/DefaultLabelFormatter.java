/*
 * Formats a NumberSlider value as text for a Kotlin one-argument function slot. It keeps the
 * slider so it can reach the settings manager through it. invoke unboxes the Number and hands it
 * to format.
 */
package com.dorsatec.acidapechess;

import app.ui.widget.NumberSlider;

import com.pelnoria.apeapp.core.TextUtils2;
import com.dorsatec.acidapechess.core.AppAccessorsKt;
import com.dorsatec.acidapechess.multipv.MultiPv;

import java.util.Arrays;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class DefaultLabelFormatter extends Lambda implements Function1 {
    final NumberSlider slider;

    public final String format(int value) {
        // At the MultiPv offset the label shows the global multi-PV setting instead of the number;
        // e.g. a global setting of 3 gives "global default (3)".
        if (value == MultiPv.INSTANCE.getOffset()) {
            return String.format(TextUtils2.unchanged("global default (%d)"), Arrays.copyOf(new Object[]{Integer.valueOf(AppAccessorsKt.getSettingsManager(this.slider).getMultiPv())}, 1));
        }
        return String.valueOf(value);
    }

    @Override
    public Object invoke(Object obj) {
        return format(((Number) obj).intValue());
    }

    DefaultLabelFormatter(NumberSlider numberSlider) {
        super(1);
        this.slider = numberSlider;
    }
}

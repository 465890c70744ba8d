/*
 * Formats a slider value as text for a Kotlin one-argument function slot: the engine default depth
 * shows as the label "auto", and any other value shows as its decimal digits.
 */
package com.dorsatec.acidapechess;

import com.pelnoria.apeapp.core.TextUtils2;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class AutoLabelFormatter extends Lambda implements Function1 {
    public static final AutoLabelFormatter INSTANCE = new AutoLabelFormatter();

    public final String format(int value) {
        return value == EngineConfig.Companion.getDefaultDepth() ? TextUtils2.unchanged("auto") : String.valueOf(value);
    }

    @Override
    public Object invoke(Object obj) {
        return format(((Number) obj).intValue());
    }

    AutoLabelFormatter() {
        super(1);
    }
}

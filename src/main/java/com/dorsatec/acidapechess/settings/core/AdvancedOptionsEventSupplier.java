/*
 * Zero-argument Kotlin function whose shared INSTANCE creates a new
 * AppSettings.AdvancedOptionsEvent on every invoke; AppSettings passes it to its event bus when
 * binding advancedOptionsFlow.
 */
package com.dorsatec.acidapechess.settings.core;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class AdvancedOptionsEventSupplier extends Lambda<Object> implements Function0<Object> {
    public static final AdvancedOptionsEventSupplier INSTANCE = new AdvancedOptionsEventSupplier();

    AdvancedOptionsEventSupplier() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return new AppSettings.AdvancedOptionsEvent();
    }
}

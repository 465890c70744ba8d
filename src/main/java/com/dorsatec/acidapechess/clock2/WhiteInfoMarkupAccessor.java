/*
 * Singleton function for DualClockPanel's whiteInfoMarkup delegate, mapping a panel to a property
 * reference over its white lever's info markup.
 */
package com.dorsatec.acidapechess.clock2;

import app.ui.widget.CountProvider;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KMutableProperty0;

final class WhiteInfoMarkupAccessor extends Lambda<KMutableProperty0<CountProvider>> implements Function1<DualClockPanel, KMutableProperty0<CountProvider>> {
    public static final WhiteInfoMarkupAccessor INSTANCE = new WhiteInfoMarkupAccessor();

    WhiteInfoMarkupAccessor() {
        super(1);
    }

    @Override
    public final KMutableProperty0<CountProvider> invoke(DualClockPanel panel) {
        // A new reference is built on each call, bound to the panel's current white lever.
        return new WhiteInfoMarkupProperty(panel.getWhiteLever());
    }
}

/*
 * Singleton function for DualClockPanel's blackInfoMarkup delegate, mapping a panel to a property
 * reference over its black lever's info markup.
 */
package com.dorsatec.acidapechess.clock2;

import app.ui.widget.CountProvider;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KMutableProperty0;

final class InfoMarkupAccessor extends Lambda<KMutableProperty0<CountProvider>> implements Function1<DualClockPanel, KMutableProperty0<CountProvider>> {
    public static final InfoMarkupAccessor INSTANCE = new InfoMarkupAccessor();

    InfoMarkupAccessor() {
        super(1);
    }

    @Override
    public final KMutableProperty0<CountProvider> invoke(DualClockPanel panel) {
        // A new reference is built on each call, bound to the panel's current black lever.
        return new InfoMarkupProperty(panel.getBlackLever());
    }
}

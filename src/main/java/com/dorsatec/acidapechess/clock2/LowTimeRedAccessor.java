/*
 * Singleton function for DualClockPanel's black low-time-in-red delegate, mapping a panel to a
 * property reference over its black lever.
 */
package com.dorsatec.acidapechess.clock2;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KMutableProperty0;

final class LowTimeRedAccessor extends Lambda<KMutableProperty0<Boolean>> implements Function1<DualClockPanel, KMutableProperty0<Boolean>> {
    public static final LowTimeRedAccessor INSTANCE = new LowTimeRedAccessor();

    LowTimeRedAccessor() {
        super(1);
    }

    @Override
    public final KMutableProperty0<Boolean> invoke(DualClockPanel panel) {
        // A new reference is built on each call, bound to the panel's current black lever.
        return new LowTimeRedProperty(panel.getBlackLever());
    }
}

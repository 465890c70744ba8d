/*
 * Singleton function for DualClockPanel's whiteInfoBlink delegate, mapping a panel to a property
 * reference over its white lever's info blink flag.
 */
package com.dorsatec.acidapechess.clock2;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KMutableProperty0;

final class WhiteInfoBlinkAccessor extends Lambda<KMutableProperty0<Boolean>> implements Function1<DualClockPanel, KMutableProperty0<Boolean>> {
    public static final WhiteInfoBlinkAccessor INSTANCE = new WhiteInfoBlinkAccessor();

    WhiteInfoBlinkAccessor() {
        super(1);
    }

    @Override
    public final KMutableProperty0<Boolean> invoke(DualClockPanel panel) {
        // A new reference is built on each call, bound to the panel's current white lever.
        return new WhiteInfoBlinkProperty(panel.getWhiteLever());
    }
}

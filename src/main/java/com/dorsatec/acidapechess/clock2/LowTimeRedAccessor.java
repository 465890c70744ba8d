package com.dorsatec.acidapechess.clock2;

import f.m0.c.l;
import f.m0.d.s;
import f.q0.g_2;

/**
 * Binds the black low-time-red setting to the black lever's displayLowTimeInRed property.
 */
final class LowTimeRedAccessor extends s<g_2<Boolean>> implements l<DualClockPanel, g_2<Boolean>> {
    public static final LowTimeRedAccessor INSTANCE = new LowTimeRedAccessor();

    LowTimeRedAccessor() {
        super(1);
    }

    @Override
    public final g_2<Boolean> invoke(DualClockPanel panel) {
        return new LowTimeRedProperty(panel.getBlackLever());
    }
}

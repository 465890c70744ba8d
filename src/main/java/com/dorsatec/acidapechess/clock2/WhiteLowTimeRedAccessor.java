package com.dorsatec.acidapechess.clock2;

import f.m0.c.l;
import f.m0.d.s;
import f.q0.g_2;

/**
 * Binds the white low-time-red setting to the white lever's displayLowTimeInRed property.
 */
final class WhiteLowTimeRedAccessor extends s<g_2<Boolean>> implements l<DualClockPanel, g_2<Boolean>> {
    public static final WhiteLowTimeRedAccessor INSTANCE = new WhiteLowTimeRedAccessor();

    WhiteLowTimeRedAccessor() {
        super(1);
    }

    @Override
    public final g_2<Boolean> invoke(DualClockPanel panel) {
        return new WhiteLowTimeRedProperty(panel.getWhiteLever());
    }
}

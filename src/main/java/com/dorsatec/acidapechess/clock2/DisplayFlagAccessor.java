package com.dorsatec.acidapechess.clock2;

import f.m0.c.l;
import f.m0.d.s;
import f.q0.g_2;

/**
 * Binds the panel's black display flag to the displayFlag property of the black lever.
 */
final class DisplayFlagAccessor extends s<g_2<Boolean>> implements l<DualClockPanel, g_2<Boolean>> {
    public static final DisplayFlagAccessor INSTANCE = new DisplayFlagAccessor();

    DisplayFlagAccessor() {
        super(1);
    }

    @Override
    public final g_2<Boolean> invoke(DualClockPanel panel) {
        return new DisplayFlagProperty(panel.getBlackLever());
    }
}

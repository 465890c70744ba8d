package com.dorsatec.acidapechess.clock2;

import f.m0.c.l;
import f.m0.d.s;
import f.q0.g_2;

/**
 * Binds the panel's whiteIsFlagged to the flagReached property of the white lever.
 */
final class FlagReachedWhiteAccessor extends s<g_2<Boolean>> implements l<DualClockPanel, g_2<Boolean>> {
    public static final FlagReachedWhiteAccessor INSTANCE = new FlagReachedWhiteAccessor();

    FlagReachedWhiteAccessor() {
        super(1);
    }

    @Override
    public final g_2<Boolean> invoke(DualClockPanel panel) {
        return new FlagReachedWhiteProperty(panel.getWhiteLever());
    }
}

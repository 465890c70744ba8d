package com.dorsatec.acidapechess.clock2;

import f.d0;
import f.m0.c.p;
import f.m0.d.s;

/**
 * Callback for changes to gameIsFinished. It refreshes only the side-to-move arrow.
 */
final class RefreshLeverState extends s implements p {
    public static final RefreshLeverState INSTANCE = new RefreshLeverState();

    RefreshLeverState() {
        super(2);
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        refresh((DualClockPanel) obj, (Boolean) obj2);
        return d0.a;
    }

    /**
     * The finished value is not used here; updateSideIcons reads it from the panel.
     */
    public final void refresh(DualClockPanel dualClockPanel, boolean finished) {
        DualClockPanel.updateSideIconsStatic(dualClockPanel);
    }
}

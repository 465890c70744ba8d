package com.dorsatec.acidapechess.clock2;

import f.d0;
import f.m0.c.p;
import f.m0.d.s;

/**
 * Callback for changes to flipped. Levers are reordered first, because the arrow direction depends
 * on the new order.
 */
final class RefreshLeverOrderAndState extends s implements p {
    public static final RefreshLeverOrderAndState INSTANCE = new RefreshLeverOrderAndState();

    RefreshLeverOrderAndState() {
        super(2);
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        refresh((DualClockPanel) obj, (Boolean) obj2);
        return d0.a;
    }

    /**
     * The new flipped value is not used here; state is read back from the panel.
     */
    public final void refresh(DualClockPanel panel, boolean flipped) {
        DualClockPanel.refreshLeverOrderStatic(panel);
        DualClockPanel.refreshLeversStatic(panel);
    }
}

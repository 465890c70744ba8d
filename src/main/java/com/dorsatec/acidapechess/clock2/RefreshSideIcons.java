package com.dorsatec.acidapechess.clock2;

import com.pelnoria.apeapp.core.events.EmittersKt;

import f.d0;
import f.m0.c.p;
import f.m0.d.s;

import java.util.List;

/**
 * Callback for side status icon changes: apply the list to the current lever, then notify
 * sideStatusIconsSource listeners.
 */
final class RefreshSideIcons extends s implements p {
    public static final RefreshSideIcons INSTANCE = new RefreshSideIcons();

    RefreshSideIcons() {
        super(2);
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        refresh((DualClockPanel) obj, (List) obj2);
        return d0.a;
    }

    /**
     * The lever is updated before listeners are notified, so they see the levers already
     * refreshed.
     */
    public final void refresh(DualClockPanel dualClockPanel, List<DualClockPanel.SideStatusIcon> value) {
        DualClockPanel.updateLeverStateStatic(dualClockPanel);
        EmittersKt.emitUnit(dualClockPanel.getSideStatusIconsSource().getOnChanged());
    }
}

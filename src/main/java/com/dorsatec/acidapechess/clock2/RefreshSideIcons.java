/*
 * Change callback for DualClockPanel's side status icons: it gives the list to the lever whose
 * turn it is, then signals sideStatusIconsSource observers.
 */
package com.dorsatec.acidapechess.clock2;

import com.pelnoria.apeapp.core.events.EmittersKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import java.util.List;

final class RefreshSideIcons extends Lambda implements Function2 {
    public static final RefreshSideIcons INSTANCE = new RefreshSideIcons();

    RefreshSideIcons() {
        super(2);
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        refresh((DualClockPanel) obj, (List) obj2);
        return Unit.INSTANCE;
    }

    /**
     * The value argument is not read; updateLeverState takes the list from the panel, and the
     * onChanged emit comes after so observers see the new state.
     */
    public final void refresh(DualClockPanel dualClockPanel, List<DualClockPanel.SideStatusIcon> value) {
        DualClockPanel.updateLeverStateStatic(dualClockPanel);
        EmittersKt.emitUnit(dualClockPanel.getSideStatusIconsSource().getOnChanged());
    }
}

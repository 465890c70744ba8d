/*
 * Change callback for DualClockPanel's finished state. It only re-evaluates the side-to-move
 * arrow, which is hidden while the game is finished.
 */
package com.dorsatec.acidapechess.clock2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class RefreshLeverState extends Lambda implements Function2 {
    public static final RefreshLeverState INSTANCE = new RefreshLeverState();

    RefreshLeverState() {
        super(2);
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        refresh((DualClockPanel) obj, (Boolean) obj2);
        return Unit.INSTANCE;
    }

    /**
     * The finished value is not read; updateSideIcons asks the panel directly.
     */
    public final void refresh(DualClockPanel dualClockPanel, boolean finished) {
        DualClockPanel.updateSideIconsStatic(dualClockPanel);
    }
}

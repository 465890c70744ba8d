/*
 * Change callback for DualClockPanel's flipped state: it rebuilds the lever order, then refreshes
 * the side-to-move arrow and the side icons.
 */
package com.dorsatec.acidapechess.clock2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class RefreshLeverOrderAndState extends Lambda implements Function2 {
    public static final RefreshLeverOrderAndState INSTANCE = new RefreshLeverOrderAndState();

    RefreshLeverOrderAndState() {
        super(2);
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        // The second argument is unboxed, so a null Boolean throws.
        refresh((DualClockPanel) obj, (Boolean) obj2);
        return Unit.INSTANCE;
    }

    /**
     * The flipped value is not read here; the panel's own state is used. The reorder runs first
     * because the arrow direction is taken from the new first lever.
     */
    public final void refresh(DualClockPanel panel, boolean flipped) {
        DualClockPanel.refreshLeverOrderStatic(panel);
        DualClockPanel.refreshLeversStatic(panel);
    }
}

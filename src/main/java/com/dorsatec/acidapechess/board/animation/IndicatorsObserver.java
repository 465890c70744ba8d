/*
 * Invalidation callback for the displayMoveAnalysisIndicators flag of MoveIndicatorLayer. invoke
 * unboxes the Boolean and calls onChanged, which ignores the value and invalidates the layer so
 * that performDraw re-applies its visibility filter.
 */
package com.dorsatec.acidapechess.board.animation;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class IndicatorsObserver extends Lambda<Unit> implements Function2<MoveIndicatorLayer, Boolean, Unit> {
    public static final IndicatorsObserver instance = new IndicatorsObserver();

    IndicatorsObserver() {
        super(2);
    }

    @Override
    public Unit invoke(MoveIndicatorLayer moveIndicatorLayer, Boolean value) {
        onChanged(moveIndicatorLayer, value.booleanValue());
        return Unit.INSTANCE;
    }

    public final void onChanged(MoveIndicatorLayer moveIndicatorLayer, boolean value) {
        moveIndicatorLayer.invalidate();
    }
}

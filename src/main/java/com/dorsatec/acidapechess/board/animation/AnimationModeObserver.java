/*
 * Invalidation callback for the animationMode flag of MoveIndicatorLayer, which hands this shared
 * instance to ValueStates.booleanState. invoke unboxes the Boolean and forwards it to onChanged,
 * which ignores the value and only requests a redraw.
 */
package com.dorsatec.acidapechess.board.animation;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class AnimationModeObserver extends Lambda<Unit> implements Function2<MoveIndicatorLayer, Boolean, Unit> {
    public static final AnimationModeObserver instance = new AnimationModeObserver();

    AnimationModeObserver() {
        // The arity of 2 matches the two arguments of Function2: the layer and the new flag.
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

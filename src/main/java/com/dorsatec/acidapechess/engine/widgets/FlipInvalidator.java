/*
 * Change callback for the gauge's flipped flag: whatever the new value, it only asks the view to
 * redraw, and the redraw picks the gradients for the new state.
 */
package com.dorsatec.acidapechess.engine.widgets;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/** Redraws the view when its flipped state changes. */
final class FlipInvalidator extends Lambda implements Function2 {
    @Override
    public Object invoke(Object p1, Object p2) {
        this.invalidateOnChange((FlipToggleView) p1, ((Boolean) p2).booleanValue());
        return Unit.INSTANCE;
    }

    /**
     * The flipped argument is ignored because performDraw rereads isFlipped().
     */
    public final void invalidateOnChange(FlipToggleView view, boolean flipped) {
        view.invalidate();
    }

    public static final FlipInvalidator INSTANCE = new FlipInvalidator();

    FlipInvalidator() {
        super(2);
    }
}

/*
 * A shared, stateless two-argument callback that only marks a promotion picker for redraw when the
 * board geometry changes. The geometry argument is not read.
 */
package com.dorsatec.acidapechess.board.animation;

import com.dorsatec.acidapechess.arrows.settings.BoardGeometry;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/**
 * A geometry change only repaints the picker. Piece sizes follow on the next size change, not
 * here.
 */
final class PromotionGeometryObserver extends Lambda<Unit> implements Function2<PromotionPicker, BoardGeometry, Unit> {
    /**
     * One instance is enough because it holds no state.
     */
    public static final PromotionGeometryObserver INSTANCE = new PromotionGeometryObserver();

    PromotionGeometryObserver() {
        // Arity 2 matches the Function2 it implements.
        super(2);
    }

    @Override
    public Unit invoke(PromotionPicker promotionPicker, BoardGeometry boardGeometry) {
        onGeometryChanged(promotionPicker, boardGeometry);
        return Unit.INSTANCE;
    }

    public final void onGeometryChanged(PromotionPicker promotionPicker, BoardGeometry boardGeometry) {
        promotionPicker.invalidate();
    }
}

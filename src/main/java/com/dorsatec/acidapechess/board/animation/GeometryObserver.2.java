package com.dorsatec.acidapechess.board.animation;

import com.dorsatec.acidapechess.arrows.settings.BoardGeometry;

import f.d0;
import f.m0.c.p;
import f.m0.d.s;

/**
 * A geometry change only repaints the picker. Piece sizes follow on the next size change, not
 * here.
 */
final class GeometryObserver extends s implements p<PromotionPicker, BoardGeometry, d0> {
    public static final GeometryObserver INSTANCE = new GeometryObserver();

    GeometryObserver() {
        super(2);
    }

    @Override
    public d0 invoke(PromotionPicker promotionPicker, BoardGeometry boardGeometry) {
        onGeometryChanged(promotionPicker, boardGeometry);
        return d0.a;
    }

    public final void onGeometryChanged(PromotionPicker promotionPicker, BoardGeometry boardGeometry) {
        promotionPicker.invalidate();
    }
}

package com.dorsatec.acidapechess.board.animation;

import f.d0;
import f.m0.c.p;
import f.m0.d.s;

import java.util.Iterator;

/**
 * Runs when the picker's piece size changes and resizes every option the same way.
 */
final class PieceSizeObserver extends s implements p<PromotionPicker, Integer, d0> {
    public static final PieceSizeObserver INSTANCE = new PieceSizeObserver();

    PieceSizeObserver() {
        super(2);
    }

    @Override
    public d0 invoke(PromotionPicker promotionPicker, Integer size) {
        onPieceSizeChanged(promotionPicker, size.intValue());
        return d0.a;
    }

    public final void onPieceSizeChanged(PromotionPicker promotionPicker, int size) {
        // The items get the picker's scaled value, not the raw square size.
        int scaled = promotionPicker.scaledSize(size);
        Iterator it = PromotionPicker.itemsOf(promotionPicker).iterator();
        while (it.hasNext()) {
            ((PieceView) it.next()).setPieceSize(scaled);
        }
    }
}

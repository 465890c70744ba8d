package com.dorsatec.acidapechess.board.animation;

import app.chess.board.Piece;

import f.d0;
import f.m0.c.p;
import f.m0.d.s;

/**
 * Recomputes every check mark from getSelection, so the new piece passed in is not used directly.
 */
final class SelectionObserver extends s implements p<PromotionPicker, Piece, d0> {
    public static final SelectionObserver INSTANCE = new SelectionObserver();

    SelectionObserver() {
        super(2);
    }

    @Override
    public d0 invoke(PromotionPicker promotionPicker, Piece piece) {
        onSelectionChanged(promotionPicker, piece);
        return d0.a;
    }

    public final void onSelectionChanged(PromotionPicker promotionPicker, Piece piece) {
        PromotionPicker.updateSelectionOf(promotionPicker);
    }
}

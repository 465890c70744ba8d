/*
 * Change callback for the promotion picker's selection property. One shared instance ignores the
 * new piece value and asks the picker to recheck its views against the current selection, so the
 * view showing that piece becomes checked.
 */
package com.dorsatec.acidapechess.board.animation;

import app.chess.board.Piece;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class SelectionObserver extends Lambda<Unit> implements Function2<PromotionPicker, Piece, Unit> {
    public static final SelectionObserver INSTANCE = new SelectionObserver();

    SelectionObserver() {
        super(2);
    }

    @Override
    public Unit invoke(PromotionPicker promotionPicker, Piece piece) {
        onSelectionChanged(promotionPicker, piece);
        return Unit.INSTANCE;
    }

    public final void onSelectionChanged(PromotionPicker promotionPicker, Piece piece) {
        PromotionPicker.updateSelectionOf(promotionPicker);
    }
}

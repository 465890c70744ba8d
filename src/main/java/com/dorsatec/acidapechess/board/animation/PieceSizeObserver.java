/*
 * Change callback for the promotion picker's pixel piece size. One shared instance converts the
 * new pixel value to dp through the picker's scaledSize. It then applies that size to every piece
 * view in the picker's list, so size changes driven by layout reach all options.
 */
package com.dorsatec.acidapechess.board.animation;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import java.util.Iterator;

final class PieceSizeObserver extends Lambda<Unit> implements Function2<PromotionPicker, Integer, Unit> {
    public static final PieceSizeObserver INSTANCE = new PieceSizeObserver();

    PieceSizeObserver() {
        super(2);
    }

    @Override
    public Unit invoke(PromotionPicker promotionPicker, Integer size) {
        onPieceSizeChanged(promotionPicker, size.intValue());
        return Unit.INSTANCE;
    }

    public final void onPieceSizeChanged(PromotionPicker promotionPicker, int size) {
        int scaled = promotionPicker.scaledSize(size);
        Iterator it = PromotionPicker.itemsOf(promotionPicker).iterator();
        while (it.hasNext()) {
            ((PieceView) it.next()).setPieceSize(scaled);
        }
    }
}

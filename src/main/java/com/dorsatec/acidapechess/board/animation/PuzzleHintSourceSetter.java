/*
 * Passed as the setter of BoardWidget's puzzle hint source store; invoking it ignores the new
 * square index and redraws the hint through onPuzzleHintChanged, the same callback the destination
 * setter uses.
 */
package com.dorsatec.acidapechess.board.animation;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class PuzzleHintSourceSetter extends Lambda implements Function2 {
    public static final PuzzleHintSourceSetter INSTANCE = new PuzzleHintSourceSetter();

    public final void invoke(BoardWidget boardWidget, int value) {
        BoardWidget.onPuzzleHintChanged(boardWidget);
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        invoke((BoardWidget) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }

    PuzzleHintSourceSetter() {
        super(2);
    }
}

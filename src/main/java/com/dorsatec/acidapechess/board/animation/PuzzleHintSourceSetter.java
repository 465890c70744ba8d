package com.dorsatec.acidapechess.board.animation;

import f.d0;
import f.m0.c.p;
import f.m0.d.s;

/**
 * Change callback for the puzzle hint source; it ignores the new value and redraws from both
 * stored hint properties.
 */
final class PuzzleHintSourceSetter extends s implements p {
    public static final PuzzleHintSourceSetter INSTANCE = new PuzzleHintSourceSetter();

    public final void invoke(BoardWidget boardWidget, int value) {
        BoardWidget.onPuzzleHintChanged(boardWidget);
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        invoke((BoardWidget) obj, ((Number) obj2).intValue());
        return d0.a;
    }

    PuzzleHintSourceSetter() {
        super(2);
    }
}

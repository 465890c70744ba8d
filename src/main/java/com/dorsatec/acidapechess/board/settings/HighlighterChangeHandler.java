/*
 * Runs when a SquareHighlightView's highlighter property changes and invalidates that view, so the
 * next draw uses the new SquareItem; the new value itself is ignored.
 */
package com.dorsatec.acidapechess.board.settings;

import com.dorsatec.acidapechess.arrows.settings.SquareItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class HighlighterChangeHandler extends Lambda implements Function2 {
    /**
     * One stateless instance serves every view, since the view arrives as an argument.
     */
    public static final HighlighterChangeHandler INSTANCE = new HighlighterChangeHandler();

    public final void onChange(SquareHighlightView view, SquareItem highlighter) {
        view.invalidate();
    }

    @Override
    public Object invoke(Object view, Object highlighter) {
        onChange((SquareHighlightView) view, (SquareItem) highlighter);
        return Unit.INSTANCE;
    }

    HighlighterChangeHandler() {
        super(2);
    }
}

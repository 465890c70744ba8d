/*
 * Passed as the setter of BoardWidget's inhibit store; invoking it ignores the new boolean, has
 * the widget recompute its square highlights through onInhibitChanged, and the generic form
 * returns Unit.
 */
package com.dorsatec.acidapechess.board.animation;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class InhibitSetter extends Lambda implements Function2 {
    public static final InhibitSetter INSTANCE = new InhibitSetter();

    public final void invoke(BoardWidget boardWidget, boolean value) {
        BoardWidget.onInhibitChanged(boardWidget);
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        invoke((BoardWidget) obj, ((Boolean) obj2).booleanValue());
        return Unit.INSTANCE;
    }

    InhibitSetter() {
        super(2);
    }
}

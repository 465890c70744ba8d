package com.dorsatec.acidapechess.board.animation;

import f.d0;
import f.m0.c.p;
import f.m0.d.s;

/**
 * Change callback for the inhibit flag; it ignores the value and rebuilds square highlights, which
 * read the getter.
 */
final class InhibitSetter extends s implements p {
    public static final InhibitSetter INSTANCE = new InhibitSetter();

    public final void invoke(BoardWidget boardWidget, boolean value) {
        BoardWidget.onInhibitChanged(boardWidget);
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        invoke((BoardWidget) obj, (Boolean) obj2);
        return d0.a;
    }

    InhibitSetter() {
        super(2);
    }
}

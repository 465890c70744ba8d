/*
 * Bridges ScratchGameDialog's Chess960 choice to a Kotlin mutable property reference named
 * "_chess960" on that dialog: get reports whether Chess960 is selected, and set selects either
 * Chess960 or the standard start.
 */
package com.dorsatec.acidapechess.dialogs;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

final class Chess960Property extends MutablePropertyReference0Impl {

    Chess960Property(Object p0) {
        super(p0, ScratchGameDialog.class, "_chess960", "get_chess960()Z", 0);
    }

    @Override
    public Object get() {
        return ((ScratchGameDialog) super.receiver).isChess960Selected();

    }

    @Override
    public void set(Object value) {
        ((ScratchGameDialog) super.receiver).applyChess960Selection(((Boolean) value).booleanValue());

    }
}

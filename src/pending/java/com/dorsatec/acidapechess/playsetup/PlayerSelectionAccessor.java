package com.dorsatec.acidapechess.playsetup;

import com.dorsatec.acidapechess.player.core.BasePlayer;
import com.dorsatec.acidapechess.player.editor.PlayerSelector;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

/**
 * Reads and writes the selected player of one PlayerSelector. This backs the player delegate at
 * index 0 and is cast to BasePlayer.
 */
final class PlayerSelectionAccessor extends MutablePropertyReference0Impl {
    PlayerSelectionAccessor(Object p0) {
        super(p0, PlayerSelector.class, "selection", "getSelection()Lcom/dorsatec/acidapechess/player/core/BasePlayer;", 0);
    }

    @Override
    public Object get() {
        return ((PlayerSelector) this.receiver).getSelection();
    }

    @Override
    public void set(Object value) {
        ((PlayerSelector) this.receiver).setSelection((BasePlayer) value);
    }
}

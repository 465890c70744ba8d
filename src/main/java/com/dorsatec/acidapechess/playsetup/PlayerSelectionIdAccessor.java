/*
 * Property reference bound to one PlayerSelector whose get and set reach its selection id.
 * PlayerSelectionIdProvider builds it for PlaySetup's playerIdDelegate.
 */
package com.dorsatec.acidapechess.playsetup;

import com.dorsatec.acidapechess.player.editor.PlayerSelector;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

final class PlayerSelectionIdAccessor extends MutablePropertyReference0Impl {
    PlayerSelectionIdAccessor(Object p0) {
        super(p0, PlayerSelector.class, "selectionId", "getSelectionId()Ljava/lang/String;", 0);
    }

    @Override
    public Object get() {
        return ((PlayerSelector) this.receiver).getSelectionId();
    }

    /**
     * The cast throws ClassCastException for a non-String value.
     */
    @Override
    public void set(Object value) {
        ((PlayerSelector) this.receiver).setSelectionId((String) value);
    }
}

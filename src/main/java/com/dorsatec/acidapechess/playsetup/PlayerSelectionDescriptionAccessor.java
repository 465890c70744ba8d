/*
 * Property reference bound to one PlayerSelector that reads and writes its content description.
 * PlayerSelectionDescriptionProvider builds it for setPlayerContentDescription, index 9.
 */
package com.dorsatec.acidapechess.playsetup;

import com.dorsatec.acidapechess.player.editor.PlayerSelector;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

final class PlayerSelectionDescriptionAccessor extends MutablePropertyReference0Impl {
    PlayerSelectionDescriptionAccessor(Object p0) {
        super(p0, PlayerSelector.class, "contentDescription", "getContentDescription()Ljava/lang/String;", 0);
    }

    @Override
    public Object get() {
        return ((PlayerSelector) this.receiver).getContentDescription();
    }

    /**
     * A non-String value fails the cast, while null reaches the setter.
     */
    @Override
    public void set(Object value) {
        ((PlayerSelector) this.receiver).setContentDescription((String) value);
    }
}

/*
 * Read-only property reference bound to one PlayerSelector, whose get returns the selector's
 * selection property; PlayerSelectionPropertyProvider builds it.
 */
package com.dorsatec.acidapechess.playsetup;

import com.dorsatec.acidapechess.player.editor.PlayerSelector;

import kotlin.jvm.internal.PropertyReference0Impl;

final class PlayerSelectionPropertyAccessor extends PropertyReference0Impl {
    PlayerSelectionPropertyAccessor(Object p0) {
        super(p0, PlayerSelector.class, "selectionProperty", "getSelectionProperty()Lcom/pelnoria/apeapp/core/observables/DelegableObservableProperty;", 0);
    }

    @Override
    public Object get() {
        return ((PlayerSelector) this.receiver).getSelectionProperty();
    }
}

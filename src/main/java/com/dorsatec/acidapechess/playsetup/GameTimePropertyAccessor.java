/*
 * Read-only property reference bound to one TimeControlView, whose get returns the view's time
 * state. GameTimePropertyProvider builds it for PlaySetup's gameTimeProperty, index 7.
 */
package com.dorsatec.acidapechess.playsetup;

import com.dorsatec.acidapechess.timecontrol.TimeControlView;

import kotlin.jvm.internal.PropertyReference0Impl;

final class GameTimePropertyAccessor extends PropertyReference0Impl {
    GameTimePropertyAccessor(Object p0) {
        super(p0, TimeControlView.class, "valueProperty", "getValueProperty()Lcom/pelnoria/apeapp/core/observables/ObservableProperty;", 0);
    }

    @Override
    public Object get() {
        return ((TimeControlView) this.receiver).getTimeState();
    }
}

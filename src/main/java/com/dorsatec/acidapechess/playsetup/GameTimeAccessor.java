/*
 * Property reference bound to one TimeControlView and declared to reflection as value. Its get
 * reads getTime and its set passes a GameTime to updateTime, and GameTimeProvider builds it for
 * PlaySetup's gameTime, index 6.
 */
package com.dorsatec.acidapechess.playsetup;

import com.dorsatec.acidapechess.core.GameTime;
import com.dorsatec.acidapechess.timecontrol.TimeControlView;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

final class GameTimeAccessor extends MutablePropertyReference0Impl {
    GameTimeAccessor(Object p0) {
        super(p0, TimeControlView.class, "value", "getValue()Lcom/dorsatec/acidapechess/core/GameTime;", 0);
    }

    @Override
    public Object get() {
        return ((TimeControlView) this.receiver).getTime();
    }

    @Override
    public void set(Object value) {
        ((TimeControlView) this.receiver).updateTime((GameTime) value);
    }
}

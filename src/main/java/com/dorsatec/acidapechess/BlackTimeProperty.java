/*
 * Property reference onto one ClockTimeView's time in milliseconds. Get boxes the int, set
 * truncates any Number with intValue, and the resulting setTime redraws the view.
 */
package com.dorsatec.acidapechess;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

final class BlackTimeProperty extends MutablePropertyReference0Impl {
    BlackTimeProperty(Object receiver) {
        super(receiver, ChessClockView.ClockTimeView.class, "time", "getTime()I", 0);
    }

    @Override
    public Object get() {
        return ((ChessClockView.ClockTimeView) this.receiver).getTime();
    }

    @Override
    public void set(Object obj) {
        ((ChessClockView.ClockTimeView) this.receiver).setTime(((Number) obj).intValue());
    }
}

/*
 * Property reference onto one ClockTimeView's isFlagged state, built by
 * WhiteFlaggedPropertyFactory. Setting it starts or stops that view's flag blink, and a null value
 * throws when set unboxes it.
 */
package com.dorsatec.acidapechess;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

final class WhiteFlaggedProperty extends MutablePropertyReference0Impl {
    WhiteFlaggedProperty(Object receiver) {
        super(receiver, ChessClockView.ClockTimeView.class, "isFlagged", "isFlagged()Z", 0);
    }

    @Override
    public Object get() {
        return ((ChessClockView.ClockTimeView) this.receiver).isFlagged();
    }

    @Override
    public void set(Object obj) {
        ((ChessClockView.ClockTimeView) this.receiver).setFlagged((Boolean) obj);
    }
}

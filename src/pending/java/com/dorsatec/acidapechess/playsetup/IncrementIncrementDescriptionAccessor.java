package com.dorsatec.acidapechess.playsetup;

import com.dorsatec.acidapechess.timecontrol.TimeControlView;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

/**
 * Reads and writes the increment-increment description of one TimeControlView. This backs
 * setIncrementIncrementContentDescription in PlaySetup, at index 19.
 */
final class IncrementIncrementDescriptionAccessor extends MutablePropertyReference0Impl {
    IncrementIncrementDescriptionAccessor(Object p0) {
        super(p0, TimeControlView.class, "incrementIncrementContentDescription", "getIncrementIncrementContentDescription()Ljava/lang/String;", 0);
    }

    @Override
    public Object get() {
        return ((TimeControlView) this.receiver).getIncrementIncrementContentDescription();
    }

    @Override
    public void set(Object value) {
        ((TimeControlView) this.receiver).setIncrementIncrementContentDescription((String) value);
    }
}

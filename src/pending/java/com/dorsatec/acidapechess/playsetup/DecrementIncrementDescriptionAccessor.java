package com.dorsatec.acidapechess.playsetup;

import com.dorsatec.acidapechess.timecontrol.TimeControlView;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

/**
 * Reads and writes the decrement-increment description of one TimeControlView. This backs
 * setDecrementIncrementContentDescription in PlaySetup, at index 18.
 */
final class DecrementIncrementDescriptionAccessor extends MutablePropertyReference0Impl {
    DecrementIncrementDescriptionAccessor(Object p0) {
        super(p0, TimeControlView.class, "decrementIncrementContentDescription", "getDecrementIncrementContentDescription()Ljava/lang/String;", 0);
    }

    @Override
    public Object get() {
        return ((TimeControlView) this.receiver).getDecrementIncrementContentDescription();
    }

    @Override
    public void set(Object value) {
        ((TimeControlView) this.receiver).setDecrementIncrementContentDescription((String) value);
    }
}

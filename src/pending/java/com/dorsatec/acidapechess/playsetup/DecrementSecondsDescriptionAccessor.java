package com.dorsatec.acidapechess.playsetup;

import com.dorsatec.acidapechess.timecontrol.TimeControlView;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

/**
 * Reads and writes the decrement-seconds description of one TimeControlView. This backs
 * setDecrementSecondsContentDescription in PlaySetup, at index 16.
 */
final class DecrementSecondsDescriptionAccessor extends MutablePropertyReference0Impl {
    DecrementSecondsDescriptionAccessor(Object p0) {
        super(p0, TimeControlView.class, "decrementSecondsContentDescription", "getDecrementSecondsContentDescription()Ljava/lang/String;", 0);
    }

    @Override
    public Object get() {
        return ((TimeControlView) this.receiver).getDecrementSecondsContentDescription();
    }

    @Override
    public void set(Object value) {
        ((TimeControlView) this.receiver).setDecrementSecondsContentDescription((String) value);
    }
}

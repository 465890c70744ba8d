package com.dorsatec.acidapechess.playsetup;

import com.dorsatec.acidapechess.timecontrol.TimeControlView;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

/**
 * Reads and writes the increment-seconds description of one TimeControlView. This backs
 * setIncrementSecondsContentDescription in PlaySetup, at index 17.
 */
final class IncrementSecondsDescriptionAccessor extends MutablePropertyReference0Impl {
    IncrementSecondsDescriptionAccessor(Object p0) {
        super(p0, TimeControlView.class, "incrementSecondsContentDescription", "getIncrementSecondsContentDescription()Ljava/lang/String;", 0);
    }

    @Override
    public Object get() {
        return ((TimeControlView) this.receiver).getIncrementSecondsContentDescription();
    }

    @Override
    public void set(Object value) {
        ((TimeControlView) this.receiver).setIncrementSecondsContentDescription((String) value);
    }
}

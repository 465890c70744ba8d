package com.dorsatec.acidapechess.playsetup;

import com.dorsatec.acidapechess.timecontrol.TimeControlView;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

/**
 * Reads and writes the increment-minutes description of one TimeControlView. This backs
 * setIncrementMinutesContentDescription in PlaySetup, at index 15.
 */
final class IncrementMinutesDescriptionAccessor extends MutablePropertyReference0Impl {
    IncrementMinutesDescriptionAccessor(Object p0) {
        super(p0, TimeControlView.class, "incrementMinutesContentDescription", "getIncrementMinutesContentDescription()Ljava/lang/String;", 0);
    }

    @Override
    public Object get() {
        return ((TimeControlView) this.receiver).getIncrementMinutesContentDescription();
    }

    @Override
    public void set(Object value) {
        ((TimeControlView) this.receiver).setIncrementMinutesContentDescription((String) value);
    }
}

package com.dorsatec.acidapechess.playsetup;

import com.dorsatec.acidapechess.timecontrol.TimeControlView;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

/**
 * Reads and writes the decrement-minutes description of one TimeControlView. This backs
 * setDecrementMinutesContentDescription in PlaySetup, at index 14.
 */
final class DecrementMinutesDescriptionAccessor extends MutablePropertyReference0Impl {
    DecrementMinutesDescriptionAccessor(Object p0) {
        super(p0, TimeControlView.class, "decrementMinutesContentDescription", "getDecrementMinutesContentDescription()Ljava/lang/String;", 0);
    }

    @Override
    public Object get() {
        return ((TimeControlView) this.receiver).getDecrementMinutesContentDescription();
    }

    @Override
    public void set(Object value) {
        ((TimeControlView) this.receiver).setDecrementMinutesContentDescription((String) value);
    }
}

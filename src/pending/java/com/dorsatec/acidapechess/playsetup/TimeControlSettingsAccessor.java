package com.dorsatec.acidapechess.playsetup;

import com.dorsatec.acidapechess.timecontrol.TimeControlView;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

/**
 * Reads and writes the settings description of one TimeControlView. This backs
 * setTimeControlSettingsContentDescription in PlaySetup, at index 20.
 */
final class TimeControlSettingsAccessor extends MutablePropertyReference0Impl {
    TimeControlSettingsAccessor(Object p0) {
        super(p0, TimeControlView.class, "settingsContentDescription", "getSettingsContentDescription()Ljava/lang/String;", 0);
    }

    @Override
    public Object get() {
        return ((TimeControlView) this.receiver).getSettingsContentDescription();
    }

    @Override
    public void set(Object value) {
        ((TimeControlView) this.receiver).setSettingsContentDescription((String) value);
    }
}

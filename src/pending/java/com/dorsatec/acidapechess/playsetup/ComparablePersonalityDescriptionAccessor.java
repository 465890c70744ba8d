package com.dorsatec.acidapechess.playsetup;

import com.dorsatec.acidapechess.engine.widgets.PersonalityPicker;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

/**
 * Reads and writes the content description of one PersonalityPicker. This backs
 * setComparablePersonalityContentDescription in PlaySetup, at index 12.
 */
final class ComparablePersonalityDescriptionAccessor extends MutablePropertyReference0Impl {
    ComparablePersonalityDescriptionAccessor(Object p0) {
        super(p0, PersonalityPicker.class, "contentDescription", "getContentDescription()Ljava/lang/String;", 0);
    }

    @Override
    public Object get() {
        return ((PersonalityPicker) this.receiver).getContentDescription();
    }

    @Override
    public void set(Object value) {
        ((PersonalityPicker) this.receiver).setContentDescription((String) value);
    }
}

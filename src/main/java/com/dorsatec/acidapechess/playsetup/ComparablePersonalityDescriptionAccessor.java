package com.dorsatec.acidapechess.playsetup;

import com.dorsatec.acidapechess.engine.widgets.ComparablePersonalityPicker;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

/**
 * Reads and writes the content description of one ComparablePersonalityPicker. This backs
 * setComparablePersonalityContentDescription in PlaySetup, at index 12.
 */
final class ComparablePersonalityDescriptionAccessor extends MutablePropertyReference0Impl {
    ComparablePersonalityDescriptionAccessor(Object p0) {
        super(p0, ComparablePersonalityPicker.class, "contentDescription", "getContentDescription()Ljava/lang/String;", 0);
    }

    @Override
    public Object get() {
        return ((ComparablePersonalityPicker) this.receiver).getContentDescription();
    }

    @Override
    public void set(Object value) {
        ((ComparablePersonalityPicker) this.receiver).setContentDescription((String) value);
    }
}

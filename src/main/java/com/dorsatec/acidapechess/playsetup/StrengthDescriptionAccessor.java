package com.dorsatec.acidapechess.playsetup;

import com.dorsatec.acidapechess.picker.StrengthSlider;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

/**
 * Reads and writes the content description of one StrengthSlider. This backs
 * setStrengthContentDescription in PlaySetup, at index 10.
 */
final class StrengthDescriptionAccessor extends MutablePropertyReference0Impl {
    StrengthDescriptionAccessor(Object p0) {
        super(p0, StrengthSlider.class, "contentDescription", "getContentDescription()Ljava/lang/String;", 0);
    }

    @Override
    public Object get() {
        return ((StrengthSlider) this.receiver).getContentDescription();
    }

    @Override
    public void set(Object value) {
        ((StrengthSlider) this.receiver).setContentDescription((String) value);
    }
}

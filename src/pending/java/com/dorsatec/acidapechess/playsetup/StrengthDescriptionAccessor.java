package com.dorsatec.acidapechess.playsetup;

import com.dorsatec.acidapechess.picker.StrengthSlider2;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

/**
 * Reads and writes the content description of one StrengthSlider2. This backs
 * setStrengthContentDescription in PlaySetup, at index 10.
 */
final class StrengthDescriptionAccessor extends MutablePropertyReference0Impl {
    StrengthDescriptionAccessor(Object p0) {
        super(p0, StrengthSlider2.class, "contentDescription", "getContentDescription()Ljava/lang/String;", 0);
    }

    @Override
    public Object get() {
        return ((StrengthSlider2) this.receiver).getContentDescription();
    }

    @Override
    public void set(Object value) {
        ((StrengthSlider2) this.receiver).setContentDescription((String) value);
    }
}

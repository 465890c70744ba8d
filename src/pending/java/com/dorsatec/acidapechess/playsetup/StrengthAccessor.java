package com.dorsatec.acidapechess.playsetup;

import com.dorsatec.acidapechess.picker.StrengthSlider2;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

/**
 * Boxes the slider's int strength on read. On write it accepts any Number and converts it with
 * intValue.
 */
final class StrengthAccessor extends MutablePropertyReference0Impl {
    StrengthAccessor(Object p0) {
        super(p0, StrengthSlider2.class, "value", "getValue()I", 0);
    }

    @Override
    public Object get() {
        return Integer.valueOf(((StrengthSlider2) this.receiver).getStrength());
    }

    @Override
    public void set(Object value) {
        ((StrengthSlider2) this.receiver).setStrength(((Number) value).intValue());
    }
}

/*
 * Property reference behind StrengthSlider's flow property. get reads getValue; set narrows any
 * Number to int before calling setValue, so 150L is stored as 150.
 */
package com.dorsatec.acidapechess.picker;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

final class StrengthProperty extends MutablePropertyReference0Impl {
    StrengthProperty(Object obj) {
        super(obj, StrengthSlider.class, "value", "getValue()I", 0);
    }

    @Override
    public Object get() {
        return ((StrengthSlider) this.receiver).getValue();
    }

    @Override
    public void set(Object obj) {
        ((StrengthSlider) this.receiver).setValue(((Number) obj).intValue());
    }
}

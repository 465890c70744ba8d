package com.dorsatec.acidapechess.playsetup;

import com.dorsatec.acidapechess.picker.StrengthSlider2;

import kotlin.jvm.internal.PropertyReference0Impl;

/**
 * Returns the slider's strength state observable itself, so subscribers attach directly to the
 * slider.
 */
final class StrengthPropertyAccessor extends PropertyReference0Impl {
    StrengthPropertyAccessor(Object p0) {
        super(p0, StrengthSlider2.class, "valueProperty", "getValueProperty()Lcom/pelnoria/apeapp/core/observables/DelegableObservableProperty;", 0);
    }

    @Override
    public Object get() {
        return ((StrengthSlider2) this.receiver).getStrengthState();
    }
}

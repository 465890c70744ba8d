/*
 * Exposes one TimeControlPicker's increment-minutes content description as a bound mutable
 * property reference whose get and set forward to that picker.
 */
package com.dorsatec.acidapechess.timecontrol;

import com.dorsatec.acidapechess.picker.TimeControlPicker;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

final class IncrementMinutesDescriptionAccessor extends MutablePropertyReference0Impl {

    IncrementMinutesDescriptionAccessor(Object receiver) {
        // The receiver must be a TimeControlPicker, because get and set cast it; set also casts
        // the value to String.
        super(receiver, TimeControlPicker.class, "incrementMinutesContentDescription", "getIncrementMinutesContentDescription()Ljava/lang/String;", 0);
    }

    @Override
    public Object get() {
        return ((TimeControlPicker)this.receiver).getIncrementMinutesContentDescription();
    }

    @Override
    public void set(Object value) {
        ((TimeControlPicker)this.receiver).setIncrementMinutesContentDescription((String)value);
    }
}

/*
 * Exposes one TimeControlPicker's increment-increment content description as a bound mutable
 * property reference whose get and set forward to that picker.
 */
package com.dorsatec.acidapechess.timecontrol;

import com.dorsatec.acidapechess.picker.TimeControlPicker;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

final class IncrementIncrementDescriptionAccessor extends MutablePropertyReference0Impl {
    @Override
    public Object get() {
        return ((TimeControlPicker)this.receiver).getIncrementIncrementContentDescription();
    }

    @Override
    public void set(Object value) {
        ((TimeControlPicker)this.receiver).setIncrementIncrementContentDescription((String)value);
    }

    IncrementIncrementDescriptionAccessor(Object receiver) {
        // The receiver must be a TimeControlPicker, because get and set cast it; set also casts
        // the value to String.
        super(receiver, TimeControlPicker.class, "incrementIncrementContentDescription", "getIncrementIncrementContentDescription()Ljava/lang/String;", 0);
    }
}

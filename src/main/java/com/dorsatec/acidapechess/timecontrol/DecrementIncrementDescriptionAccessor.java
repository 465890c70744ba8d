/*
 * Exposes one TimeControlPicker's decrement-increment content description as a bound mutable
 * property reference whose get and set forward to that picker.
 */
package com.dorsatec.acidapechess.timecontrol;

import com.dorsatec.acidapechess.picker.TimeControlPicker;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

final class DecrementIncrementDescriptionAccessor extends MutablePropertyReference0Impl {
    @Override
    public Object get() {
        return ((TimeControlPicker)this.receiver).getDecrementIncrementContentDescription();
    }

    @Override
    public void set(Object value) {
        ((TimeControlPicker)this.receiver).setDecrementIncrementContentDescription((String)value);
    }

    DecrementIncrementDescriptionAccessor(Object receiver) {
        // The receiver must be a TimeControlPicker, because get and set cast it; set also casts
        // the value to String.
        super(receiver, TimeControlPicker.class, "decrementIncrementContentDescription", "getDecrementIncrementContentDescription()Ljava/lang/String;", 0);
    }
}

package com.dorsatec.acidapechess.picker;

import app.ui.widget.Stepper;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.MutablePropertyReference0Impl;
import kotlin.reflect.KMutableProperty0;

/**
 * Property reference to the visible flag of the increment stepper, which backs incrementVisible on
 * the picker. Each invoke looks up the stepper and binds it as the receiver.
 */
final class IncrementVisibleRef extends Lambda<KMutableProperty0<Boolean>> implements Function1<TimeControlPicker, KMutableProperty0<Boolean>> {
    public static final IncrementVisibleRef INSTANCE = new IncrementVisibleRef();

    IncrementVisibleRef() {
        super(1);
    }

    @Override
    public final KMutableProperty0 invoke(TimeControlPicker picker) {
        return new MutablePropertyReference0Impl(TimeControlPicker.getIncrementPicker(picker), Stepper.class, "visible", "getVisible()Z", 0) {
            @Override
            public Object get() {
                return ((Stepper) this.receiver).isVisible();
            }

            @Override
            public void set(Object obj) {
                ((Stepper) this.receiver).setVisible((Boolean) obj);
            }
        };
    }
}

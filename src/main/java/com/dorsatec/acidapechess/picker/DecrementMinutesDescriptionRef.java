/*
 * Maps a TimeControlPicker to a mutable property reference on its minutes stepper's
 * decrementContentDescription. TimeControlPicker builds decrementMinutesDelegate from INSTANCE, so
 * its decrementMinutesContentDescription getter and setter land on that stepper.
 */
package com.dorsatec.acidapechess.picker;

import app.ui.widget.Stepper;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.MutablePropertyReference0Impl;
import kotlin.reflect.KMutableProperty0;

final class DecrementMinutesDescriptionRef extends Lambda<KMutableProperty0<String>> implements Function1<TimeControlPicker, KMutableProperty0<String>> {
    public static final DecrementMinutesDescriptionRef INSTANCE = new DecrementMinutesDescriptionRef();

    DecrementMinutesDescriptionRef() {
        super(1);
    }

    @Override
    public final KMutableProperty0 invoke(TimeControlPicker picker) {
        // The minutes stepper is taken from the picker each time this runs, not captured ahead.
        // Reads and writes cast the receiver to Stepper and use its own accessors.
        return new MutablePropertyReference0Impl(TimeControlPicker.getMinutesPicker(picker), Stepper.class, "decrementContentDescription", "getDecrementContentDescription()Ljava/lang/String;", 0) {
            @Override
            public Object get() {
                return ((Stepper) this.receiver).getDecrementContentDescription();
            }

            @Override
            public void set(Object obj) {
                ((Stepper) this.receiver).setDecrementContentDescription((String) obj);
            }
        };
    }
}

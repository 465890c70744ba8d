/*
 * Backs a float property through getValue and setValue delegate calls. It invokes the onChange
 * callback with the owner and the new value whenever a set actually changes the stored value.
 */
package com.pelnoria.apeapp.core;

/**
 * An observable object to facilitate event-driven operations on changes to the value
 */
public final class ObservableFloat<C> {
    private final kotlin.jvm.functions.Function2<C, Float, kotlin.Unit> onChange;
    private float value;

    public final float getValue(C thisRef, kotlin.reflect.KProperty<?> property) {
        return this.value;
    }

    public final void setValue(C thisRef, kotlin.reflect.KProperty<?> property, float newValue) {
        // Compares primitive floats, so setting NaN always counts as a change because NaN != NaN,
        // while switching between 0.0f and -0.0f does not notify.
        if (newValue != this.value) {
            // The value is stored before the listener runs, so a read from inside the callback
            // sees the new value.
            this.value = newValue;
            kotlin.jvm.functions.Function2<C, Float, kotlin.Unit> listener = this.onChange;
            if (listener != null) {
                listener.invoke(thisRef, Float.valueOf(newValue));
            }
        }
    }

    public ObservableFloat(float initialValue, kotlin.jvm.functions.Function2<? super C, ? super Float, kotlin.Unit> onChange) {
        this.value = initialValue;
        this.onChange = (kotlin.jvm.functions.Function2<C, Float, kotlin.Unit>) onChange;
    }
}

package com.pelnoria.apeapp.core;

/**
 * An observable object to facilitate event-driven operations on changes to the value
 */
public final class ObservableFloat<C> {
    private final f.m0.c.p<C, Float, f.d0> onChange;
    private float value;

    public final float getValue(C thisRef, f.q0.k<?> property) {
        return this.value;
    }

    public final void setValue(C thisRef, f.q0.k<?> property, float newValue) {
        // The listener fires only on a change, after the field is updated. Primitive != means
        // setting NaN always fires, while 0.0f to -0.0f never does.
        if (newValue != this.value) {
            this.value = newValue;
            f.m0.c.p<C, Float, f.d0> listener = this.onChange;
            if (listener != null) {
                listener.invoke(thisRef, Float.valueOf(newValue));
            }
        }
    }

    public ObservableFloat(float initialValue, f.m0.c.p<? super C, ? super Float, f.d0> onChange) {
        this.value = initialValue;
        this.onChange = (f.m0.c.p<C, Float, f.d0>) onChange;
    }
}

package com.pelnoria.apeapp.core;

/**
 * Int property delegate that calls onChange only when the stored value actually changes.
 */
public final class ObservableValue<C> {
    private final f.m0.c.p<C, Integer, f.d0> onChange;
    private int value;

    @SuppressWarnings("unchecked")
    public ObservableValue(int defaultValue, f.m0.c.p<? super C, ? super Integer, f.d0> onChange) {
        this.onChange = (f.m0.c.p<C, Integer, f.d0>) onChange;
        this.value = defaultValue;
    }

    public final int getValue(C thisRef, f.q0.k<?> _prop) {
        return this.value;
    }

    public final void setValue(C thisRef, f.q0.k<?> _prop, int value) {
        // Setting the current value again does nothing, so the listener never sees repeats. The
        // field is updated before the listener runs, so a read inside the listener sees the new
        // value.
        if (value != this.value) {
            this.value = value;
            f.m0.c.p<C, Integer, f.d0> listener = this.onChange;
            if (listener != null) {
                listener.invoke(thisRef, Integer.valueOf(value));
            }
        }
    }
}

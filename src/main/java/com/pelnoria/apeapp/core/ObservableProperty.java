package com.pelnoria.apeapp.core;

/**
 * An observable property to facilitate event-driven operations on changes to the value
 */
public final class ObservableProperty<C, T> {
    private final f.m0.c.p<C, T, f.d0> onChange;
    private T value;

    public final T getValue(C thisRef, f.q0.k<?> property) {
        return this.value;
    }

    public final void setValue(C thisRef, f.q0.k<?> property, T newValue) {
        if (!f.m0.d.r.b(newValue, this.value)) {
            this.value = newValue;
            f.m0.c.p<C, T, f.d0> listener = this.onChange;
            if (listener != null) {
                listener.invoke(thisRef, newValue);
            }
        }
    }

    public ObservableProperty(T initialValue, f.m0.c.p<? super C, ? super T, f.d0> onChange) {
        this.value = initialValue;
        this.onChange = (f.m0.c.p<C, T, f.d0>) onChange;
    }
}

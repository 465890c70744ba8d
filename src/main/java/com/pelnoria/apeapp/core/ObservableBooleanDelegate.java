package com.pelnoria.apeapp.core;

public final class ObservableBooleanDelegate<C> {
    private final f.m0.c.p<C, Boolean, f.d0> onChange;
    private boolean value;

    public ObservableBooleanDelegate(boolean initial, f.m0.c.p<? super C, ? super Boolean, f.d0> onChange2) {
        this.onChange = (f.m0.c.p) onChange2;
        this.value = initial;
    }

    public final boolean getValue(C thisRef, f.q0.k<?> property) {
        return this.value;
    }

    /**
     * assigning the current value does nothing, so the callback fires only on a real change
     */
    public final void setValue(C thisRef, f.q0.k<?> property, boolean value2) {
        if (value2 != this.value) {
            // stored before the callback runs, so a callback reading the property sees the new
            // value
            this.value = value2;
            f.m0.c.p<C, Boolean, f.d0> callback = this.onChange;
            if (callback != null) {
                callback.invoke(thisRef, Boolean.valueOf(value2));
            }
        }
    }
}

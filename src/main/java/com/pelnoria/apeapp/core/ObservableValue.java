/*
 * Int-valued property delegate: getValue and setValue take the owner and the property the way
 * Kotlin delegates do. A set calls onChange with the owner and the new value, but only when the
 * new value differs from the current one.
 */
package com.pelnoria.apeapp.core;

public final class ObservableValue<C> {
    private final kotlin.jvm.functions.Function2<C, Integer, kotlin.Unit> onChange;
    private int value;

    @SuppressWarnings("unchecked")
    public ObservableValue(int defaultValue, kotlin.jvm.functions.Function2<? super C, ? super Integer, kotlin.Unit> onChange) {
        // An unchecked cast that narrows the listener's wildcard type to the exact one the field
        // stores.
        this.onChange = (kotlin.jvm.functions.Function2<C, Integer, kotlin.Unit>) onChange;
        this.value = defaultValue;
    }

    public final int getValue(C thisRef, kotlin.reflect.KProperty<?> _prop) {
        return this.value;
    }

    public final void setValue(C thisRef, kotlin.reflect.KProperty<?> _prop, int value) {
        // For example, if the current value is 3, setting 3 does nothing and setting 4 stores 4
        // and then calls the listener with 4. The value is stored first, so the listener already
        // sees it through getValue.
        if (value != this.value) {
            this.value = value;
            kotlin.jvm.functions.Function2<C, Integer, kotlin.Unit> listener = this.onChange;
            if (listener != null) {
                listener.invoke(thisRef, Integer.valueOf(value));
            }
        }
    }
}

/*
 * Generic counterpart of ObservableFloat: it serves get and set delegate calls for a property
 * whose owner has type C. It calls onChange only when a set replaces the value with an unequal
 * one.
 */
package com.pelnoria.apeapp.core;

/**
 * An observable property to facilitate event-driven operations on changes to the value
 */
public final class ObservableProperty<C, T> {
    private final kotlin.jvm.functions.Function2<C, T, kotlin.Unit> onChange;
    private T value;

    public final T getValue(C thisRef, kotlin.reflect.KProperty<?> property) {
        return this.value;
    }

    public final void setValue(C thisRef, kotlin.reflect.KProperty<?> property, T newValue) {
        // Intrinsics.areEqual treats two nulls as equal and otherwise uses equals, so setting null
        // over null, or an equal object, stays silent.
        if (!kotlin.jvm.internal.Intrinsics.areEqual(newValue, this.value)) {
            // The value is assigned before notifying, so the callback can read it back; a null
            // callback simply means no notification.
            this.value = newValue;
            kotlin.jvm.functions.Function2<C, T, kotlin.Unit> listener = this.onChange;
            if (listener != null) {
                listener.invoke(thisRef, newValue);
            }
        }
    }

    public ObservableProperty(T initialValue, kotlin.jvm.functions.Function2<? super C, ? super T, kotlin.Unit> onChange) {
        this.value = initialValue;
        this.onChange = (kotlin.jvm.functions.Function2<C, T, kotlin.Unit>) onChange;
    }
}

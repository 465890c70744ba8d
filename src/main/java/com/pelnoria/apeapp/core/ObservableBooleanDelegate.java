/*
 * Boolean property delegate that stores its own value and runs an optional callback with the owner
 * and the new value.
 */
package com.pelnoria.apeapp.core;

public final class ObservableBooleanDelegate<C> {
    private final kotlin.jvm.functions.Function2<C, Boolean, kotlin.Unit> onChange;
    private boolean value;

    public ObservableBooleanDelegate(boolean initial, kotlin.jvm.functions.Function2<? super C, ? super Boolean, kotlin.Unit> onChange2) {
        this.onChange = (kotlin.jvm.functions.Function2) onChange2;
        this.value = initial;
    }

    public final boolean getValue(C thisRef, kotlin.reflect.KProperty<?> property) {
        return this.value;
    }

    public final void setValue(C thisRef, kotlin.reflect.KProperty<?> property, boolean value2) {
        // The callback fires only on a real change: setting true twice calls it once. A null
        // callback just means the value is stored.
        if (value2 != this.value) {
            this.value = value2;
            kotlin.jvm.functions.Function2<C, Boolean, kotlin.Unit> callback = this.onChange;
            if (callback != null) {
                callback.invoke(thisRef, Boolean.valueOf(value2));
            }
        }
    }
}

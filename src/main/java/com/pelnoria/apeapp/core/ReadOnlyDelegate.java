/*
 * Read-only property delegate that forwards each read to another property: every getValue asks the
 * provider for a property reference on the owner and returns that property's current value.
 */
package com.pelnoria.apeapp.core;

public final class ReadOnlyDelegate<C, T> {
    private final kotlin.jvm.functions.Function1<C, kotlin.reflect.KProperty0<T>> provider;

    public ReadOnlyDelegate(kotlin.jvm.functions.Function1<? super C, ? extends kotlin.reflect.KProperty0<? extends T>> provider2) {
        this.provider = (kotlin.jvm.functions.Function1) provider2;
    }

    public final T getValue(C thisRef, kotlin.reflect.KProperty<?> property) {
        return this.provider.invoke(thisRef).get();
    }
}

/*
 * Read-write property delegate that mirrors another mutable property. getValue and setValue both
 * resolve the target reference from the owner through the provider on every access, then read or
 * assign it, so nothing is cached here.
 */
package com.pelnoria.apeapp.core;

public final class ReferenceDelegate<C, T> {
    private final kotlin.jvm.functions.Function1<C, kotlin.reflect.KMutableProperty0<T>> provider;

    public ReferenceDelegate(kotlin.jvm.functions.Function1<? super C, ? extends kotlin.reflect.KMutableProperty0<T>> provider2) {
        this.provider = (kotlin.jvm.functions.Function1) provider2;
    }

    public final void setValue(C thisRef, kotlin.reflect.KProperty<?> property, T value) {
        ((kotlin.reflect.KMutableProperty0) this.provider.invoke(thisRef)).set(value);
    }

    public final T getValue(C thisRef, kotlin.reflect.KProperty<?> property) {
        return this.provider.invoke(thisRef).get();
    }
}

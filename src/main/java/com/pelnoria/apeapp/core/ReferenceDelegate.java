package com.pelnoria.apeapp.core;

public final class ReferenceDelegate<C, T> {
    private final f.m0.c.l<C, f.q0.g_2<T>> provider;

    public ReferenceDelegate(f.m0.c.l<? super C, ? extends f.q0.g_2<T>> provider2) {
        this.provider = (f.m0.c.l) provider2;
    }

    /**
     * provider runs on every get and set, so the target can change between calls
     */
    public final void setValue(C thisRef, f.q0.k<?> property, T value) {
        ((f.q0.g_2) this.provider.invoke(thisRef)).set(value);
    }

    public final T getValue(C thisRef, f.q0.k<?> property) {
        return this.provider.invoke(thisRef).get();
    }
}

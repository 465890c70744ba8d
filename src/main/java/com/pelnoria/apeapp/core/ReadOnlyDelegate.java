package com.pelnoria.apeapp.core;

public final class ReadOnlyDelegate<C, T> {
    private final f.m0.c.l<C, f.q0.i<T>> provider;

    public ReadOnlyDelegate(f.m0.c.l<? super C, ? extends f.q0.i<? extends T>> provider2) {
        this.provider = (f.m0.c.l) provider2;
    }

    /**
     * provider runs on every read; nothing is cached
     */
    public final T getValue(C thisRef, f.q0.k<?> property) {
        return this.provider.invoke(thisRef).get();
    }
}

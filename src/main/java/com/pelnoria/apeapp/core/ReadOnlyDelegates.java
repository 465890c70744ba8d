package com.pelnoria.apeapp.core;

public final class ReadOnlyDelegates {
    /**
     * thisRef is ignored; it only fixes the type parameter C
     */
    public static final <T, C> ReadOnlyDelegate<C, T> create(C thisRef, f.m0.c.l<? super C, ? extends f.q0.i<? extends T>> provider) {
        return new ReadOnlyDelegate<>(provider);
    }
}

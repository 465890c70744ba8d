package com.pelnoria.apeapp.core;

public final class ReferenceDelegates {
    /**
     * thisRef is ignored; it only fixes the type parameter C
     */
    public static final <T, C> ReferenceDelegate<C, T> create(C thisRef, f.m0.c.l<? super C, ? extends f.q0.g_2<T>> provider) {
        return new ReferenceDelegate<>(provider);
    }
}

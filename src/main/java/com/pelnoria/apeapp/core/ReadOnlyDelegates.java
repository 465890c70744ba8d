/*
 * Factory for ReadOnlyDelegate; thisRef is not stored, because the owner arrives with each
 * getValue call.
 */
package com.pelnoria.apeapp.core;

public final class ReadOnlyDelegates {
    public static final <T, C> ReadOnlyDelegate<C, T> create(C thisRef, kotlin.jvm.functions.Function1<? super C, ? extends kotlin.reflect.KProperty0<? extends T>> provider) {
        return new ReadOnlyDelegate<>(provider);
    }
}

/*
 * Factory for ReferenceDelegate; thisRef is not stored, because each access supplies the owner.
 */
package com.pelnoria.apeapp.core;

public final class ReferenceDelegates {
    public static final <T, C> ReferenceDelegate<C, T> create(C thisRef, kotlin.jvm.functions.Function1<? super C, ? extends kotlin.reflect.KMutableProperty0<T>> provider) {
        return new ReferenceDelegate<>(provider);
    }
}

/*
 * Lazy initializer that creates a new WeakRegistry for AppShellContext's session delegate the
 * first time that value is requested.
 */
package com.pelnoria.apeapp.core;

final class SessionFactory extends kotlin.jvm.internal.Lambda<WeakRegistry> implements kotlin.jvm.functions.Function0<WeakRegistry> {
    public static final SessionFactory INSTANCE = new SessionFactory();

    SessionFactory() {
        super(0);
    }

    @Override
    public final WeakRegistry invoke() {
        return new WeakRegistry();
    }
}

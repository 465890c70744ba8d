package com.pelnoria.apeapp.core;

/**
 * each invoke call builds a new WeakRegistry
 */
final class SessionFactory extends f.m0.d.s<WeakRegistry> implements f.m0.c.a<WeakRegistry> {
    public static final SessionFactory INSTANCE = new SessionFactory();

    SessionFactory() {
        super(0);
    }

    @Override
    public final WeakRegistry invoke() {
        return new WeakRegistry();
    }
}

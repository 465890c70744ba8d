package com.pelnoria.apeapp.core;

/**
 * each invoke call builds a fresh ObserverRegistry; nothing is shared between calls
 */
final class StateFactory extends f.m0.d.s<com.pelnoria.apeapp.core.io.AppPathObserver.ObserverRegistry>
        implements f.m0.c.a<com.pelnoria.apeapp.core.io.AppPathObserver.ObserverRegistry> {
    public static final StateFactory INSTANCE = new StateFactory();

    StateFactory() {
        super(0);
    }

    @Override
    public final com.pelnoria.apeapp.core.io.AppPathObserver.ObserverRegistry invoke() {
        return new com.pelnoria.apeapp.core.io.AppPathObserver.ObserverRegistry();
    }
}

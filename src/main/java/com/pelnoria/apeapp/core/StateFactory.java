/*
 * Lazy initializer that builds a new ObserverRegistry. AppShellContext's state delegate calls it
 * once, on the first getObserverRegistry call, so each context keeps its own registry.
 */
package com.pelnoria.apeapp.core;

final class StateFactory extends kotlin.jvm.internal.Lambda<com.pelnoria.apeapp.core.io.AppPathObserver.ObserverRegistry>
        implements kotlin.jvm.functions.Function0<com.pelnoria.apeapp.core.io.AppPathObserver.ObserverRegistry> {
    public static final StateFactory INSTANCE = new StateFactory();

    StateFactory() {
        super(0);
    }

    @Override
    public final com.pelnoria.apeapp.core.io.AppPathObserver.ObserverRegistry invoke() {
        return new com.pelnoria.apeapp.core.io.AppPathObserver.ObserverRegistry();
    }
}

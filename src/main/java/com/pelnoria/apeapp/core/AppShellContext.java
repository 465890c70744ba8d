/*
 * Base for an app shell that keeps a list of registered components and hands out per-context
 * services built lazily on first use: a method cache, an observer registry and a weak registry.
 * register and unregister guard the list so each component appears at most once and only
 * registered components can be removed, logging each change at trace level.
 */
package com.pelnoria.apeapp.core;

import com.pelnoria.apeapp.core.eventbus.MethodCache;
import com.pelnoria.apeapp.core.logging.Log2;
import java.util.ArrayList;
import java.util.List;

public abstract class AppShellContext {
    /**
     * Registration order is kept, and membership is decided by equals through contains and remove.
     */
    private final List<BaseComponent> contexts = new ArrayList<BaseComponent>();

    /**
     * kotlin lazy in its default mode synchronizes the first creation, so concurrent first calls
     * still build a single instance.
     */
    private final kotlin.Lazy session$delegate = kotlin.LazyKt.lazy(SessionFactory.INSTANCE);

    private final kotlin.Lazy device$delegate = kotlin.LazyKt.lazy(DeviceFactory.INSTance);

    private final kotlin.Lazy state$delegate = kotlin.LazyKt.lazy(StateFactory.INSTANCE);

    public abstract boolean isAvailable();

    public abstract String getName();

    public final List<BaseComponent> getContexts() {
        return this.contexts;
    }

    public final com.pelnoria.apeapp.core.io.AppPathObserver.ObserverRegistry getObserverRegistry() {
        return (com.pelnoria.apeapp.core.io.AppPathObserver.ObserverRegistry) this.state$delegate.getValue();
    }

    public String getDisplayName() {
        return getName();
    }

    public final MethodCache getMethodCache() {
        return (MethodCache) this.device$delegate.getValue();
    }

    public final void register(BaseComponent context) {
        // A duplicate registration fails with IllegalStateException before anything is logged or
        // added.
        if (this.contexts.contains(context)) {
            String str = "app context " + context + " already registered";
            throw new IllegalStateException(str.toString());
        }
        Log2.INSTANCE.trace(new RegisterLogMessage(context));
        this.contexts.add(context);
    }

    public final void unregister(BaseComponent context) {
        // Logged before the removal check, so a failed unregister is still traced.
        Log2.INSTANCE.trace(new UnregisterLogMessage(context));
        if (!this.contexts.remove(context)) {
            String str = "app context " + context + " not registered";
            throw new IllegalStateException(str.toString());
        }
    }
}

/*
 * Keeps a registry, stored in the current shell context, of observers for each path. start adds
 * this observer to the ordered set for its path. stop removes it, drops the set once it is empty
 * and cancels any pending subscription job. Both run while holding the registry object as a
 * monitor, so every read and write of the shared map happens under that one lock. Starting twice,
 * or stopping without a matching start, throws UnsupportedOperationException.
 */
package com.pelnoria.apeapp.core.io;

import com.pelnoria.apeapp.core.AppShellContextHolder;
import com.pelnoria.apeapp.core.host.ScopeScheduler;
import com.pelnoria.apeapp.core.host.Job;

import kotlin.Unit;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;

public final class AppPathObserver {
    /**
     * Shared companion with no state of its own; the registry and its lock live in the current
     * shell context.
     */
    public static final ObserverCompanion Companion = new ObserverCompanion(null);
    private final String name;
    private final String path;
    private final Priority priority;
    private final boolean notifyInitial;
    private final kotlin.jvm.functions.Function0<Unit> callback;
    private final ScopeScheduler host;

    private Job subscription;

    public AppPathObserver(ScopeScheduler host, String name, String path, Priority priority, boolean notifyInitial, kotlin.jvm.functions.Function0<Unit> callback) {
        this.host = host;
        this.name = name;
        this.path = path;
        this.priority = priority;
        this.notifyInitial = notifyInitial;
        this.callback = callback;
    }

    public AppPathObserver(ScopeScheduler host, String name, String path, Priority priority, boolean notifyInitial, kotlin.jvm.functions.Function0 callback,
            int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        // Default-argument constructor: bit 8 of mask selects Priority.NORMAL and bit 0x10 selects
        // notifyInitial = true, otherwise the passed values are kept; mask 0x18 gives NORMAL and
        // true whatever was passed.
        this(host, name, path, (mask & 8) != 0 ? Priority.NORMAL : priority, (mask & 0x10) != 0 ? true : notifyInitial, callback);
    }

    public final void start() {
        final ObserverCompanion companion = Companion;
        synchronized (companion.getLock()) {

            // The set is created on demand, and since the class keeps identity equality, two
            // observers built with the same arguments are still separate entries.
            LinkedHashSet<AppPathObserver> observerSet = companion.observersFor(path);
            if (observerSet.contains(this)) {
                throw new UnsupportedOperationException("AppPathObserver " + this + " alreagy started");
            }

            observerSet.add(this);
        }

    }

    public final void stop() {
        final ObserverCompanion companion = Companion;
        synchronized (companion.getLock()) {
            final ObserverRegistry registry = companion.findRegistry();

            final LinkedHashSet<AppPathObserver> observers = registry.getObservers().get(path);
            if (observers == null) {
                throw new UnsupportedOperationException("AppPathObserver " + this + " not started");
            }

            // A set exists for the path but does not hold this instance, for example when only
            // another observer on the same path is running; this is treated the same as never
            // started.
            if (!observers.remove(this)) {
                throw new UnsupportedOperationException("AppPathObserver " + this + " not started");
            }

            // Dropping the emptied set keeps the map free of stale paths; observersFor creates a
            // fresh set if the path is observed again.
            if (observers.isEmpty()) {
                registry.getObservers().remove(path);
            }

            Job sub = this.subscription;
            if (sub != null) sub.cancel();

            this.subscription = null;

        }


    }

    public enum Priority {
        BEFORE,
        NORMAL,
        AFTER
    }

    public static final class ObserverCompanion {
        private ObserverCompanion() {
        }

        public ObserverCompanion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Returns the live set stored in the map, not a copy, so callers must hold the lock while
         * they change it.
         */
        private final LinkedHashSet<AppPathObserver> observersFor(String path) {
            final ObserverRegistry registry = findRegistry();

            final Map<String, LinkedHashSet<AppPathObserver>> map = registry.getObservers();
            LinkedHashSet<AppPathObserver> set = map.get(path);
            if (set == null) {
                set = new LinkedHashSet<AppPathObserver>();
                map.put(path, set);
            }

            return set;
        }

        /**
         * The registry itself serves as the monitor, so code that locks on it guards the same map
         * that findRegistry returns.
         */
        public final Object getLock() {
            return (Object) findRegistry();
        }

        /**
         * Resolved from the current shell context on every call instead of being cached.
         */
        private final ObserverRegistry findRegistry() {
            return AppShellContextHolder.requireContext().getObserverRegistry();
        }
    }

    public static final class ObserverRegistry {
        /**
         * Maps each path to its observers in start order; a plain HashMap with no locking of its
         * own, guarded only by the companion's lock.
         */
        private final HashMap<String, LinkedHashSet<AppPathObserver>> observers = new HashMap();

        public final HashMap<String, LinkedHashSet<AppPathObserver>> getObservers() {
            return (HashMap<String, LinkedHashSet<AppPathObserver>>) this.observers;
        }
    }
}

/*
 * Abstract base for app components. Subclasses supply a Scheduler, and each instance owns one
 * mutable list of EventBusListener children that getChildren returns by reference, so callers edit
 * it directly.
 */
package com.pelnoria.apeapp.core;

import com.pelnoria.apeapp.core.eventbus.EventBusListener;
import com.pelnoria.apeapp.core.host.Scheduler;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseComponent {
    private final List<EventBusListener> children = new ArrayList<>();

    public abstract Scheduler getScheduler();

    /**
     * Reads the display name from AppShellContextHolder on every call, so every component that
     * doesn't override this reports the same name.
     */
    public String getName() {
        String displayName = AppShellContextHolder.requireContext().getDisplayName();
        return displayName;
    }

    public final List<EventBusListener> getChildren() {
        return this.children;
    }
}

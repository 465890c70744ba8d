/*
 * Wraps a WeakHashMap, whose keys are held weakly and drop out once unreachable.
 */
package com.pelnoria.apeapp.core;

import java.util.WeakHashMap;

public final class WeakRegistry {
    private final WeakHashMap<Object, ?> entries;

    public WeakRegistry() {
        this.entries = new WeakHashMap<>();
    }
}

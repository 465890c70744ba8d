/*
 * Exposes the layouts manager's current list as a zero-argument property reference, so a derived
 * observable can read it again on each get.
 */
package com.dorsatec.acidapechess.gamepage.subpageslayout.core;

import kotlin.jvm.internal.PropertyReference0Impl;

// Bound reference to the manager's layouts property.
final class LayoutsGetter extends PropertyReference0Impl {
    @Override
    public Object get() {
        return ((SubpagesLayoutManager) this.receiver).getLayouts();
    }

    LayoutsGetter(Object receiver) {
        // The name and JVM signature strings identify getLayouts as the referenced getter.
        super(receiver, SubpagesLayoutManager.class, "layouts", "getLayouts()Ljava/util/List;", 0);
    }
}

/*
 * Property reference with the panel as receiver, forwarding to getSideStatusIcons and
 * setSideStatusIcons; DualClockPanel builds its sideStatusIconsSource flow property on top of it.
 */
package com.dorsatec.acidapechess.clock2;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

import java.util.List;

final class SideStatusIconsAccessor extends MutablePropertyReference0Impl {
    @Override
    public Object get() {
        return ((DualClockPanel) this.receiver).getSideStatusIcons();
    }

    /**
     * The value is cast to a raw List, so its elements are not checked against SideStatusIcon
     * here.
     */
    @Override
    public void set(Object obj) {
        ((DualClockPanel) this.receiver).setSideStatusIcons((List) obj);
    }

    SideStatusIconsAccessor(Object obj) {
        super(obj, DualClockPanel.class, "sideStatusIcons", "getSideStatusIcons()Ljava/util/List;", 0);
    }
}

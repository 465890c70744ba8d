/*
 * Adapts a LinearContainer's gravity to a Kotlin mutable property reference, so property-based
 * code reads and writes it through get and set.
 */
package com.dorsatec.acidapechess.engine.widgets;

import app.ui.widget.LinearContainer;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

/** Property reference that forwards get/set to a [LinearContainer]'s gravity. */
final class GravityAccessor extends MutablePropertyReference0Impl {
    GravityAccessor(Object receiver) {
        super(receiver, LinearContainer.class, "gravity", "getGravity()I", 0);
    }

    @Override
    public Object get() {
        return ((LinearContainer) receiver).getGravity();
    }

    /**
     * Accepts any Number and narrows it to int, so a Long or Double is truncated before reaching
     * setGravity.
     */
    @Override
    public void set(Object value) {
        ((LinearContainer) receiver).setGravity(((Number) value).intValue());
    }
}

package com.dorsatec.acidapechess;

import kotlin.jvm.internal.PropertyReference0Impl;

/**
 * Read-only reference to isAtLastPosition, reread from the receiver page on each get().
 */
final class AtLastPositionProperty extends PropertyReference0Impl {
    AtLastPositionProperty(Object obj) {
        super(obj, GamePage.class, "isAtLastPosition", "isAtLastPosition()Z", 0);
    }

    @Override
    public Object get() {
        return Boolean.valueOf(((GamePage) this.receiver).isAtLastPosition());
    }
}

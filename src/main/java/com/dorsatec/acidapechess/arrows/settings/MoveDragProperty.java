/*
 * Property reference that reads getMoveDragInProgress() on its BoardGroup receiver and boxes the
 * result; BoardGroup uses it to build its drag-state observable.
 */
package com.dorsatec.acidapechess.arrows.settings;

import kotlin.jvm.internal.PropertyReference0Impl;

final class MoveDragProperty extends PropertyReference0Impl {
    MoveDragProperty(Object receiver) {
        super(receiver, BoardGroup.class, "moveDragInProgress", "getMoveDragInProgress()Z", 0);
    }

    @Override
    public Object get() {
        return Boolean.valueOf(((BoardGroup) this.receiver).getMoveDragInProgress());
    }
}

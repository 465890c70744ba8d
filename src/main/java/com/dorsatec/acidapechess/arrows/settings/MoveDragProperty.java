package com.dorsatec.acidapechess.arrows.settings;

import f.m0.d.b0;

/**
 * Property handle that re-reads getMoveDragInProgress() on the receiving BoardGroup at each get().
 */
final class MoveDragProperty extends b0 {
    MoveDragProperty(Object receiver) {
        super(receiver, BoardGroup.class, "moveDragInProgress", "getMoveDragInProgress()Z", 0);
    }

    @Override
    public Object get() {
        return Boolean.valueOf(((BoardGroup) this.receiver).getMoveDragInProgress());
    }
}

/*
 * Read-only property reference bound to one GamePage that returns getPlayPauseMustBeVisible as a
 * boxed Boolean.
 */
package com.dorsatec.acidapechess;

import kotlin.jvm.internal.PropertyReference0Impl;

final class PlayPauseMustBeVisibleProperty extends PropertyReference0Impl {
    PlayPauseMustBeVisibleProperty(Object obj) {
        super(obj, GamePage.class, "playPauseMustBeVisible", "getPlayPauseMustBeVisible()Z", 0);
    }

    @Override
    public Object get() {
        return Boolean.valueOf(((GamePage) this.receiver).getPlayPauseMustBeVisible());
    }
}

/*
 * Read-only property reference bound to one GamePage that returns getPlayPauseMustBePlay as a
 * boxed Boolean.
 */
package com.dorsatec.acidapechess;

import kotlin.jvm.internal.PropertyReference0Impl;

final class PlayPauseMustBePlayProperty extends PropertyReference0Impl {
    PlayPauseMustBePlayProperty(Object obj) {
        super(obj, GamePage.class, "playPauseMustBePlay", "getPlayPauseMustBePlay()Z", 0);
    }

    @Override
    public Object get() {
        return Boolean.valueOf(((GamePage) this.receiver).getPlayPauseMustBePlay());
    }
}

/*
 * Property reference on a FullscreenClockControls receiver: get and set go to isLastMoveBlink and
 * setLastMoveBlink, so an observable built on it reads and writes the same delegate.
 */
package com.dorsatec.acidapechess.fullscreen;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

final class LastMoveBlinkReference extends MutablePropertyReference0Impl {
    @Override
    public Object get() {
        return ((FullscreenClockControls) this.receiver).isLastMoveBlink();
    }

    @Override
    public void set(Object p1) {
        ((FullscreenClockControls) this.receiver).setLastMoveBlink((Boolean) p1);
    }

    LastMoveBlinkReference(Object receiver) {
        // Registers the lastMoveBlink name and getter signature.
        super(receiver, FullscreenClockControls.class, "lastMoveBlink", "getLastMoveBlink()Z", 0);
    }
}

package com.dorsatec.acidapechess.clock2;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

/**
 * Read/write view of a lever's flagReached. The receiver must be a FullscreenClockSidePanel.
 */
final class FlagReachedWhiteProperty extends MutablePropertyReference0Impl {
    @Override
    public Object get() {
        return ((FullscreenClockSidePanel) this.receiver).isInitialized();
    }

    /**
     * Unboxes the value, so writing null throws a NullPointerException.
     */
    @Override
    public void set(Object obj) {
        ((FullscreenClockSidePanel) this.receiver).setInitialized(((Boolean) obj).booleanValue());
    }

    FlagReachedWhiteProperty(Object obj) {
        super(obj, FullscreenClockSidePanel.class, "flagReached", "isInitialized()Z", 0);
    }
}

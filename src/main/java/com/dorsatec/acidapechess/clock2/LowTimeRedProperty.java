/*
 * Property reference bound to one lever, forwarding get to getDisplayLowTimeInRed and set to
 * setDisplayLowTimeInRed.
 */
package com.dorsatec.acidapechess.clock2;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

final class LowTimeRedProperty extends MutablePropertyReference0Impl {
    @Override
    public Object get() {
        return ((FullscreenClockSidePanel) this.receiver).getDisplayLowTimeInRed();
    }

    /**
     * The value is unboxed from Boolean, so null throws a NullPointerException.
     */
    @Override
    public void set(Object obj) {
        ((FullscreenClockSidePanel) this.receiver).setDisplayLowTimeInRed(((Boolean) obj).booleanValue());
    }

    LowTimeRedProperty(Object obj) {
        super(obj, FullscreenClockSidePanel.class, "displayLowTimeInRed", "getDisplayLowTimeInRed()Z", 0);
    }
}

/*
 * Property reference bound to one lever, whose get and set call that lever's getDisplayFlag and
 * setDisplayFlag directly.
 */
package com.dorsatec.acidapechess.clock2;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

final class WhiteDisplayFlagProperty extends MutablePropertyReference0Impl {
    @Override
    public Object get() {
        return ((FullscreenClockSidePanel) this.receiver).getDisplayFlag();
    }

    /**
     * The value is unboxed from Boolean, so null throws a NullPointerException.
     */
    @Override
    public void set(Object obj) {
        ((FullscreenClockSidePanel) this.receiver).setDisplayFlag(((Boolean) obj).booleanValue());
    }

    WhiteDisplayFlagProperty(Object obj) {
        super(obj, FullscreenClockSidePanel.class, "displayFlag", "getDisplayFlag()Z", 0);
    }
}

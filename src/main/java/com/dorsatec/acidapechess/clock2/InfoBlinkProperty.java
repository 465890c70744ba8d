/*
 * Property reference bound to one lever, forwarding get to getInfoBlink and set to setInfoBlink.
 */
package com.dorsatec.acidapechess.clock2;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

final class InfoBlinkProperty extends MutablePropertyReference0Impl {
    @Override
    public Object get() {
        return ((FullscreenClockSidePanel) this.receiver).getInfoBlink();
    }

    /**
     * The value is unboxed from Boolean, so null throws a NullPointerException.
     */
    @Override
    public void set(Object obj) {
        ((FullscreenClockSidePanel) this.receiver).setInfoBlink(((Boolean) obj).booleanValue());
    }

    InfoBlinkProperty(Object obj) {
        super(obj, FullscreenClockSidePanel.class, "infoBlink", "getInfoBlink()Z", 0);
    }
}

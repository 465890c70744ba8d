/*
 * Exposes a Widget2's blink interval as a bound Kotlin property reference; Widget2 builds its
 * blinkIntervalChanged observable from it, and set narrows any Number to an int.
 */
package app.ui.widget;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

final class BlinkIntervalAccessor extends MutablePropertyReference0Impl {
    @Override
    public Object get() {
        return Integer.valueOf(((Widget2) this.receiver).getBlinkInterval());
    }

    @Override
    public void set(Object value) {
        ((Widget2) this.receiver).setBlinkInterval(((Number) value).intValue());
    }

    BlinkIntervalAccessor(Object target) {
        super(target, Widget2.class, "blinkInterval", "getBlinkInterval()I", 0);
    }
}

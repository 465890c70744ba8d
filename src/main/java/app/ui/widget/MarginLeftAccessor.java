/*
 * Exposes a TargetBase's left margin in pixels as a bound property reference named
 * marginLeftPixels, for Widget2's left-margin delegate; set narrows any Number to an int.
 */
package app.ui.widget;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

final class MarginLeftAccessor extends MutablePropertyReference0Impl {
    @Override
    public Object get() {
        return Integer.valueOf(((TargetBase) this.receiver).getMarginLeft());
    }

    @Override
    public void set(Object value) {
        ((TargetBase) this.receiver).setMarginLeft(((Number) value).intValue());
    }

    MarginLeftAccessor(Object target) {
        super(target, TargetBase.class, "marginLeftPixels", "getMarginLeftPixels()I", 0);
    }
}

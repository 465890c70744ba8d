/*
 * Exposes a TargetBase's right margin in pixels as a bound property reference named
 * marginRightPixels, for Widget2's right-margin delegate; set narrows any Number to an int.
 */
package app.ui.widget;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

final class MarginRightAccessor extends MutablePropertyReference0Impl {
    @Override
    public Object get() {
        return Integer.valueOf(((TargetBase) this.receiver).getMarginRight());
    }

    @Override
    public void set(Object value) {
        ((TargetBase) this.receiver).setMarginRight(((Number) value).intValue());
    }

    MarginRightAccessor(Object target) {
        super(target, TargetBase.class, "marginRightPixels", "getMarginRightPixels()I", 0);
    }
}

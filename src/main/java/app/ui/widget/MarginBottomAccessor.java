/*
 * Exposes a TargetBase's bottom margin in pixels as a bound property reference named
 * marginBottomPixels, for Widget2's bottom-margin delegate; set narrows any Number to an int.
 */
package app.ui.widget;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

final class MarginBottomAccessor extends MutablePropertyReference0Impl {
    @Override
    public Object get() {
        return Integer.valueOf(((TargetBase) this.receiver).getMarginBottom());
    }

    @Override
    public void set(Object value) {
        ((TargetBase) this.receiver).setMarginBottom(((Number) value).intValue());
    }

    MarginBottomAccessor(Object target) {
        super(target, TargetBase.class, "marginBottomPixels", "getMarginBottomPixels()I", 0);
    }
}

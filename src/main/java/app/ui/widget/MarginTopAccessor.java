/*
 * Exposes a TargetBase's top margin in pixels as a bound property reference named marginTopPixels,
 * for Widget2's top-margin delegate; set narrows any Number to an int.
 */
package app.ui.widget;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

final class MarginTopAccessor extends MutablePropertyReference0Impl {
    @Override
    public Object get() {
        return Integer.valueOf(((TargetBase) this.receiver).getMarginTop());
    }

    @Override
    public void set(Object value) {
        ((TargetBase) this.receiver).setMarginTop(((Number) value).intValue());
    }

    MarginTopAccessor(Object target) {
        super(target, TargetBase.class, "marginTopPixels", "getMarginTopPixels()I", 0);
    }
}

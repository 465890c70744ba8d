/*
 * Exposes a TargetBase's nullable all-sides margin as a bound property reference; set casts to
 * Integer, so null is passed on and a Long throws ClassCastException.
 */
package app.ui.widget;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

final class MarginAccessor extends MutablePropertyReference0Impl {
    @Override
    public Object get() {
        return ((TargetBase) this.receiver).getMarginPixels();
    }

    @Override
    public void set(Object value) {
        ((TargetBase) this.receiver).setMarginPixels((Integer) value);
    }

    MarginAccessor(Object target) {
        super(target, TargetBase.class, "marginPixels", "getMarginPixels()Ljava/lang/Integer;", 0);
    }
}

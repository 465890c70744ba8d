/*
 * Exposes a TargetBase's nullable all-sides padding as a bound property reference; set casts to
 * Integer, so null is passed on unchanged.
 */
package app.ui.widget;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

final class PaddingAccessor extends MutablePropertyReference0Impl {
    @Override
    public Object get() {
        return ((TargetBase) this.receiver).getPadding();
    }

    @Override
    public void set(Object value) {
        ((TargetBase) this.receiver).setPadding((Integer) value);
    }

    PaddingAccessor(Object target) {
        super(target, TargetBase.class, "padding", "getPadding()Ljava/lang/Integer;", 0);
    }
}

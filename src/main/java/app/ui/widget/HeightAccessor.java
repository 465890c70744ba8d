/*
 * Exposes a TargetBase's nullable height as a bound property reference; set casts to Integer, so
 * null reaches the target unchanged, meaning no fixed height.
 */
package app.ui.widget;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

final class HeightAccessor extends MutablePropertyReference0Impl {
    @Override
    public Object get() {
        return ((TargetBase) this.receiver).getHeight();
    }

    @Override
    public void set(Object value) {
        ((TargetBase) this.receiver).setHeight((Integer) value);
    }

    HeightAccessor(Object target) {
        super(target, TargetBase.class, "height", "getHeight()Ljava/lang/Integer;", 0);
    }
}

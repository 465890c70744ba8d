/*
 * Exposes a TargetBase's nullable width as a bound property reference; set casts to Integer, so
 * null reaches the target unchanged, meaning no fixed width.
 */
package app.ui.widget;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

final class WidthAccessor extends MutablePropertyReference0Impl {
    @Override
    public Object get() {
        return ((TargetBase) this.receiver).getWidth();
    }

    @Override
    public void set(Object value) {
        ((TargetBase) this.receiver).setWidth((Integer) value);
    }

    WidthAccessor(Object target) {
        super(target, TargetBase.class, "width", "getWidth()Ljava/lang/Integer;", 0);
    }
}

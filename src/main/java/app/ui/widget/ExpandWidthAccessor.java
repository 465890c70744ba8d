/*
 * Exposes a TargetBase's expand-width flag as a bound property reference for Widget2's fill-width
 * delegate; set unboxes a Boolean, so null throws NullPointerException.
 */
package app.ui.widget;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

final class ExpandWidthAccessor extends MutablePropertyReference0Impl {
    @Override
    public Object get() {
        return Boolean.valueOf(((TargetBase) this.receiver).isExpandWidth());
    }

    @Override
    public void set(Object value) {
        ((TargetBase) this.receiver).setExpandWidth(((Boolean) value).booleanValue());
    }

    ExpandWidthAccessor(Object target) {
        super(target, TargetBase.class, "expandWidth", "getExpandWidth()Z", 0);
    }
}

/*
 * Exposes a TargetBase's expand-height flag as a bound property reference for Widget2's
 * fill-height delegate; set unboxes a Boolean, so null throws NullPointerException.
 */
package app.ui.widget;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

final class ExpandHeightAccessor extends MutablePropertyReference0Impl {
    @Override
    public Object get() {
        return Boolean.valueOf(((TargetBase) this.receiver).isExpandHeight());
    }

    @Override
    public void set(Object value) {
        ((TargetBase) this.receiver).setExpandHeight(((Boolean) value).booleanValue());
    }

    ExpandHeightAccessor(Object target) {
        super(target, TargetBase.class, "expandHeight", "getExpandHeight()Z", 0);
    }
}

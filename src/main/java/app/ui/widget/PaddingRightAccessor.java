/*
 * Exposes a TargetBase's right padding as a bound property reference for Widget2's right-padding
 * delegate; get returns the target's value as is, and set narrows any Number.
 */
package app.ui.widget;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

final class PaddingRightAccessor extends MutablePropertyReference0Impl {
    @Override
    public Object get() {
        return ((TargetBase) this.receiver).getPaddingRight();
    }

    @Override
    public void set(Object value) {
        ((TargetBase) this.receiver).setPaddingRight(((Number) value).intValue());
    }

    PaddingRightAccessor(Object target) {
        super(target, TargetBase.class, "paddingRight", "getPaddingRight()I", 0);
    }
}

/*
 * Exposes a TargetBase's top padding as a bound property reference for Widget2's top-padding
 * delegate; get returns the target's value as is, and set narrows any Number.
 */
package app.ui.widget;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

final class PaddingTopAccessor extends MutablePropertyReference0Impl {
    @Override
    public Object get() {
        return ((TargetBase) this.receiver).getPaddingTop();
    }

    @Override
    public void set(Object value) {
        ((TargetBase) this.receiver).setPaddingTop(((Number) value).intValue());
    }

    PaddingTopAccessor(Object target) {
        super(target, TargetBase.class, "paddingTop", "getPaddingTop()I", 0);
    }
}

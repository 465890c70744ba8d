/*
 * Exposes a TargetBase's left padding as a bound property reference for Widget2's left-padding
 * delegate; get boxes the int, and set narrows any Number to an int.
 */
package app.ui.widget;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

final class PaddingLeftAccessor extends MutablePropertyReference0Impl {
    @Override
    public Object get() {
        return Integer.valueOf(((TargetBase) this.receiver).getPaddingLeft());
    }

    @Override
    public void set(Object value) {
        ((TargetBase) this.receiver).setPaddingLeft(((Number) value).intValue());
    }

    PaddingLeftAccessor(Object target) {
        super(target, TargetBase.class, "paddingLeft", "getPaddingLeft()I", 0);
    }
}

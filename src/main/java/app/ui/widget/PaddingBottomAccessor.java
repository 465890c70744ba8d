/*
 * Exposes a TargetBase's bottom padding as a bound property reference for Widget2's bottom-padding
 * delegate; get returns the target's value as is, and set narrows any Number to an int.
 */
package app.ui.widget;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

final class PaddingBottomAccessor extends MutablePropertyReference0Impl {
    @Override
    public Object get() {
        return ((TargetBase) this.receiver).getPaddingBottom();
    }

    @Override
    public void set(Object value) {
        ((TargetBase) this.receiver).setPaddingBottom(((Number) value).intValue());
    }

    PaddingBottomAccessor(Object target) {
        super(target, TargetBase.class, "paddingBottom", "getPaddingBottom()I", 0);
    }
}

/*
 * Exposes a TargetBase's honor-box-spacing flag as a bound property reference for Widget2's
 * matching delegate; set unboxes a Boolean, so a null value throws NullPointerException.
 */
package app.ui.widget;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

final class HonorBoxSpacingAccessor extends MutablePropertyReference0Impl {
    @Override
    public Object get() {
        return Boolean.valueOf(((TargetBase) this.receiver).isHonorBoxSpacing());
    }

    @Override
    public void set(Object value) {
        ((TargetBase) this.receiver).setHonorBoxSpacing(((Boolean) value).booleanValue());
    }

    HonorBoxSpacingAccessor(Object target) {
        super(target, TargetBase.class, "honorBoxSpacing", "getHonorBoxSpacing()Z", 0);
    }
}

/*
 * Exposes a TargetBase's gravity, a set of bit flags, as a bound property reference for Widget2's
 * gravity delegate; set narrows any Number to an int.
 */
package app.ui.widget;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

final class GravityAccessor extends MutablePropertyReference0Impl {
    @Override
    public Object get() {
        return Integer.valueOf(((TargetBase) this.receiver).getGravity());
    }

    @Override
    public void set(Object value) {
        ((TargetBase) this.receiver).setGravity(((Number) value).intValue());
    }

    GravityAccessor(Object target) {
        super(target, TargetBase.class, "gravity", "getGravity()I", 0);
    }
}

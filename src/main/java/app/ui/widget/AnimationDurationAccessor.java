/*
 * Exposes a TargetBase's animation duration as a bound Kotlin property reference: get boxes the
 * int, and set narrows any Number with intValue, so a Double of 2.9 is stored as 2.
 */
package app.ui.widget;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

final class AnimationDurationAccessor extends MutablePropertyReference0Impl {
    @Override
    public Object get() {
        return Integer.valueOf(((TargetBase) this.receiver).getAnimationDuration());
    }

    @Override
    public void set(Object value) {
        ((TargetBase) this.receiver).setAnimationDuration(((Number) value).intValue());
    }

    AnimationDurationAccessor(Object target) {
        super(target, TargetBase.class, "animationDuration", "getAnimationDuration()I", 0);
    }
}

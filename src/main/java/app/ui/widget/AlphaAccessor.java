/*
 * Adapts a TargetBase's alpha into a Kotlin property reference bound to that target: get boxes the
 * float as a Float, and set accepts any Number and narrows it with floatValue.
 */
package app.ui.widget;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

final class AlphaAccessor extends MutablePropertyReference0Impl {
    @Override
    public Object get() {
        return Float.valueOf(((TargetBase) this.receiver).getAlpha());
    }

    @Override
    public void set(Object value) {
        ((TargetBase) this.receiver).setAlpha(((Number) value).floatValue());
    }

    AlphaAccessor(Object target) {
        super(target, TargetBase.class, "alpha", "getAlpha()F", 0);
    }
}

/*
 * Exposes a TargetBase's span as a bound property reference for Widget2's span delegate; get boxes
 * the int, and set narrows any Number to an int.
 */
package app.ui.widget;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

final class SpanAccessor extends MutablePropertyReference0Impl {
    @Override
    public Object get() {
        return Integer.valueOf(((TargetBase) this.receiver).getSpan());
    }

    @Override
    public void set(Object value) {
        ((TargetBase) this.receiver).setSpan(((Number) value).intValue());
    }

    SpanAccessor(Object target) {
        super(target, TargetBase.class, "span", "getSpan()I", 0);
    }
}

/*
 * Exposes a TargetBase's scale factor as a bound property reference for Widget2's scale delegate;
 * get boxes the float, and set accepts any Number and narrows it with floatValue.
 */
package app.ui.widget;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

final class ScaleFactorAccessor extends MutablePropertyReference0Impl {
    @Override
    public Object get() {
        return Float.valueOf(((TargetBase) this.receiver).getScaleFactor());
    }

    @Override
    public void set(Object value) {
        ((TargetBase) this.receiver).setScaleFactor(((Number) value).floatValue());
    }

    ScaleFactorAccessor(Object target) {
        super(target, TargetBase.class, "scaleFactor", "getScaleFactor()F", 0);
    }
}

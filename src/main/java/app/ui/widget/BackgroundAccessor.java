/*
 * Exposes a TargetBase's background as a bound Kotlin property reference: set casts the value to
 * RippleSpec, so a null is passed on unchanged and any other type throws ClassCastException.
 */
package app.ui.widget;

import ui.ripple.spec.RippleSpec;
import kotlin.jvm.internal.MutablePropertyReference0Impl;

final class BackgroundAccessor extends MutablePropertyReference0Impl {
    @Override
    public Object get() {
        return ((TargetBase) this.receiver).getBackground();
    }

    @Override
    public void set(Object value) {
        ((TargetBase) this.receiver).setBackground((RippleSpec) value);
    }

    BackgroundAccessor(Object target) {
        super(target, TargetBase.class, "background", "getBackground()Lcom/pelnoria/apeapp/ui/graphics/drawable/Drawable;", 0);
    }
}

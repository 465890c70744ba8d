/*
 * Exposes a Widget2's isVisible flag as a bound property reference; set unboxes a Boolean and maps
 * true or false to VISIBLE or INVISIBLE through setVisible.
 */
package app.ui.widget;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

final class VisibleAccessor extends MutablePropertyReference0Impl {
    @Override
    public Object get() {
        return Boolean.valueOf(((Widget2) this.receiver).isVisible());
    }

    @Override
    public void set(Object value) {
        ((Widget2) this.receiver).setVisible(((Boolean) value).booleanValue());
    }

    VisibleAccessor(Object target) {
        super(target, Widget2.class, "visible", "getVisible()Z", 0);
    }
}

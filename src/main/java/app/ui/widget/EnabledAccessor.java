/*
 * Exposes a Widget2's enabled state as a bound property reference that Widget2 builds
 * enabledChanged from; set unboxes a Boolean, so null or another type throws.
 */
package app.ui.widget;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

final class EnabledAccessor extends MutablePropertyReference0Impl {
    @Override
    public Object get() {
        return Boolean.valueOf(((Widget2) this.receiver).isEnabled());
    }

    @Override
    public void set(Object value) {
        ((Widget2) this.receiver).setEnabled(((Boolean) value).booleanValue());
    }

    EnabledAccessor(Object target) {
        super(target, Widget2.class, "enabled", "getEnabled()Z", 0);
    }
}

/*
 * Property reference bound to one CheckableView; get and set forward to isChecked and setChecked,
 * so writes through it go through the state delegate like any other set.
 */
package app.ui.widget;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

final class CheckedProperty extends MutablePropertyReference0Impl {
    CheckedProperty(Object obj) {
        super(obj, CheckableView.class, "checked", "getChecked()Z", 0);
    }

    @Override
    public Object get() {
        return Boolean.valueOf(((CheckableView) this.receiver).isChecked());
    }

    @Override
    public void set(Object obj) {
        ((CheckableView) this.receiver).setChecked(((Boolean) obj).booleanValue());
    }
}

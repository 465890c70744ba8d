/*
 * Property reference over a Widget2's stored visibility: get reads the stored value directly,
 * bypassing the visibility delegate, and set runs the widget's visibility change logic, which
 * starts or stops blinking and fires change events.
 */
package app.ui.widget;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

final class CurrentVisibilityAccessor extends MutablePropertyReference0Impl {
    @Override
    public Object get() {
        return Widget2.getCurrentVisibility((Widget2) this.receiver);
    }

    @Override
    public void set(Object value) {
        Widget2.applyVisibilityFromAccessor((Widget2) this.receiver, (Widget2.Visibility) value);
    }

    CurrentVisibilityAccessor(Object target) {
        super(target, Widget2.class, "_visibilityImpl", "get_visibilityImpl()Lcom/pelnoria/apeapp/ui/Widget$Visibility;", 0);
    }
}

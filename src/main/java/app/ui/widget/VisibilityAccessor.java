/*
 * Exposes a Widget2's public visibility, read through its visibility delegate, as a bound property
 * reference; Widget2 builds its visibilityChanged observable from it, and set casts to Visibility.
 */
package app.ui.widget;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

final class VisibilityAccessor extends MutablePropertyReference0Impl {
    @Override
    public Object get() {
        return ((Widget2) this.receiver).getVisibility();
    }

    @Override
    public void set(Object value) {
        ((Widget2) this.receiver).setVisibility((Widget2.Visibility) value);
    }

    VisibilityAccessor(Object target) {
        super(target, Widget2.class, "visibility", "getVisibility()Lcom/pelnoria/apeapp/ui/Widget$Visibility;", 0);
    }
}

/*
 * Property reference routing get and set to a ButtonGroup's selection. Reading throws on an empty
 * group, and setting throws when no button has equal data.
 */
package app.ui.widget;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

final class SelectionProperty extends MutablePropertyReference0Impl
{
    @Override
    public Object get() {
        return ((ButtonGroup)this.receiver).getSelection();
    }
    
    @Override
    public void set(final Object o) {
        ((ButtonGroup)this.receiver).setSelection(o);
    }
    
    SelectionProperty(final Object o) {
        super(o, ButtonGroup.class, "selection", "getSelection()Ljava/lang/Object;", 0);
    }
}

/*
 * Property reference that reads and writes contentDescription on a LabeledItem receiver.
 * DecrementFactory builds it for a stepper's decrement button, so the stepper's decrement
 * description lives on that button.
 */
package app.ui.widget;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

final class DecrementDescriptionProperty extends MutablePropertyReference0Impl
{
    @Override
    public Object get() {
        return ((LabeledItem)this.receiver).getContentDescription();
    }
    
    @Override
    public void set(final Object o) {
        ((LabeledItem)this.receiver).setContentDescription((String)o);
    }
    
    DecrementDescriptionProperty(final Object o) {
        super(o, LabeledItem.class, "contentDescription", "getContentDescription()Ljava/lang/String;", 0);
    }
}

/*
 * Property reference routing get to Stepper.getValue and set to setValue, converting the Number
 * with intValue, so observable writes keep the range check and commit.
 */
package app.ui.widget;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

final class ValueProperty extends MutablePropertyReference0Impl
{
    @Override
    public Object get() {
        return ((Stepper)this.receiver).getValue();
    }
    
    @Override
    public void set(final Object o) {
        ((Stepper)this.receiver).setValue(((Number)o).intValue());
    }
    
    ValueProperty(final Object o) {
        super(o, Stepper.class, "value", "getValue()I", 0);
    }
}

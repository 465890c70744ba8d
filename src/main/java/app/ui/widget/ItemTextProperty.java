/*
 * Property reference routing get and set to a LabeledItem's text. The LabeledItem constructor
 * wraps it in textProperty.
 */
package app.ui.widget;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

final class ItemTextProperty extends MutablePropertyReference0Impl
{
    @Override
    public Object get() {
        return ((LabeledItem)this.receiver).getText();
    }
    
    @Override
    public void set(final Object o) {
        ((LabeledItem)this.receiver).setText((String)o);
    }
    
    ItemTextProperty(final Object o) {
        super(o, LabeledItem.class, "text", "getText()Ljava/lang/String;", 0);
    }
}

package app.ui.widget;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

/**
 * Binds the image observable to getImage and setImage on the receiving item.
 */
final class ImageProperty extends MutablePropertyReference0Impl
{
    @Override
    public Object get() {
        return ((LabeledItem)this.receiver).getImage();
    }
    
    @Override
    public void set(final Object o) {
        ((LabeledItem)this.receiver).setImage((Destination)o);
    }
    
    ImageProperty(final Object o) {
        super(o, LabeledItem.class, "image", "getImage()Lcom/pelnoria/apeapp/ui/Destination;", 0);
    }
}

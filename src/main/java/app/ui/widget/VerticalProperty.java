/*
 * Property reference tied to one SpacedContainer's verticalImpl flag. set unboxes a Boolean, so a
 * null value throws NullPointerException.
 */
package app.ui.widget;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

final class VerticalProperty extends MutablePropertyReference0Impl {
   VerticalProperty(Object receiver) {
      super(receiver, SpacedContainer.class, "verticalImpl", "getVerticalImpl()Z", 0);
   }

   @Override
   public Object get() {
      return ((SpacedContainer)this.receiver).getVerticalImpl();
   }

   @Override
   public void set(Object value) {
      ((SpacedContainer)this.receiver).setVerticalImpl(((Boolean)value).booleanValue());
   }
}

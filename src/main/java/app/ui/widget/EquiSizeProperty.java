/*
 * Property reference tied to one SpacedContainer's equiSize flag. set unboxes the value as a
 * Boolean, so a null value throws NullPointerException.
 */
package app.ui.widget;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

final class EquiSizeProperty extends MutablePropertyReference0Impl {
   EquiSizeProperty(Object receiver) {
      super(receiver, SpacedContainer.class, "equiSize", "getEquiSize()Z", 0);
   }

   @Override
   public Object get() {
      return ((SpacedContainer)this.receiver).getEquiSize();
   }

   @Override
   public void set(Object value) {
      ((SpacedContainer)this.receiver).setEquiSize(((Boolean)value).booleanValue());
   }
}

/*
 * Property reference tied to one FillViewportHolder. get returns its flag, and set unboxes a
 * Boolean into setFillViewport, so a null value throws NullPointerException.
 */
package app.ui.widget;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

final class FillViewportProperty extends MutablePropertyReference0Impl {
   FillViewportProperty(Object receiver) {
      super(receiver, FillViewportHolder.class, "fillViewport", "getFillViewport()Z", 0);
   }

   @Override
   public Object get() {
      return ((FillViewportHolder)this.receiver).getFillViewport();
   }

   @Override
   public void set(Object value) {
      ((FillViewportHolder)this.receiver).setFillViewport(((Boolean)value).booleanValue());
   }
}

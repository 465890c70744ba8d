/*
 * Property reference tied to one ItemSelector's thumb color. The value is cast to Integer, not
 * unboxed, so null passes through to setThumbColor.
 */
package app.ui.widget;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

final class ThumbColorProperty extends MutablePropertyReference0Impl {
   ThumbColorProperty(Object receiver) {
      super(receiver, ItemSelector.class, "thumbColor", "getThumbColor()Ljava/lang/Integer;", 0);
   }

   @Override
   public Object get() {
      return ((ItemSelector)this.receiver).getThumbColor();
   }

   @Override
   public void set(Object value) {
      ((ItemSelector)this.receiver).setThumbColor((Integer)value);
   }
}

/*
 * Property reference tied to one SpacedContainer's spacing. set accepts any Number and keeps only
 * its intValue, so 2.7 becomes 2.
 */
package app.ui.widget;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

final class SpacingProperty extends MutablePropertyReference0Impl {
   SpacingProperty(Object receiver) {
      super(receiver, SpacedContainer.class, "spacing", "getSpacing()I", 0);
   }

   @Override
   public Object get() {
      return ((SpacedContainer)this.receiver).getSpacing();
   }

   @Override
   public void set(Object value) {
      ((SpacedContainer)this.receiver).setSpacing(((Number)value).intValue());
   }
}

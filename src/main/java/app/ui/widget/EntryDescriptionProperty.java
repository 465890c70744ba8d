/*
 * Property reference bound to one receiver, which it casts to TextField. get returns the field's
 * content description and set passes a String to setContentDescription, so a receiver of another
 * type fails with ClassCastException.
 */
package app.ui.widget;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

final class EntryDescriptionProperty extends MutablePropertyReference0Impl {
   EntryDescriptionProperty(Object receiver) {
      super(receiver, TextField.class, "contentDescription", "getContentDescription()Ljava/lang/String;", 0);
   }

   @Override
   public Object get() {
      return ((TextField)this.receiver).getContentDescription();
   }

   @Override
   public void set(Object value) {
      ((TextField)this.receiver).setContentDescription((String)value);
   }
}

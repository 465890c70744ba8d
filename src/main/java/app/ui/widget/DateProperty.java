/*
 * Binds a get/set property to one DatePicker's value: get returns the picker's getValue, and set
 * casts its argument to DateTime and passes it to setValue.
 */
package app.ui.widget;

import com.pelnoria.apeapp.core.DateTime;

final class DateProperty extends kotlin.jvm.internal.MutablePropertyReference0Impl {

   DateProperty(Object target) {
      super(target, DatePicker.class, "value", "getValue()Lcom/pelnoria/apeapp/core/DateTime;", 0);
   }

   @Override
   public Object get() {
      return ((DatePicker)this.receiver).getValue();
   }

   @Override
   public void set(Object value) {
      ((DatePicker)this.receiver).setValue((DateTime)value);
   }
}

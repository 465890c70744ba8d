/*
 * Shared function that, given a DatePickerDialog, wraps that dialog's own picker in a new
 * DateProperty. DatePickerDialog hands the single INSTANCE to its reference delegate, and each
 * call builds a fresh property object.
 */
package app.ui.widget;

import com.pelnoria.apeapp.core.DateTime;

final class DateRef extends kotlin.jvm.internal.Lambda<kotlin.reflect.KMutableProperty0<DateTime>>
      implements kotlin.jvm.functions.Function1<DatePickerDialog, kotlin.reflect.KMutableProperty0<DateTime>> {

   public static final DateRef INSTANCE;

   static {
      DateRef instance = new DateRef();
      INSTANCE = instance;
   }

   DateRef() {
      super(1);
   }

   @Override
   public final kotlin.reflect.KMutableProperty0<DateTime> invoke(DatePickerDialog datePickerDialog) {
      return new DateProperty(DatePickerDialog.dialogOf(datePickerDialog));
   }
}

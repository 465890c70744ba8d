package app.ui.widget;

import com.pelnoria.apeapp.core.DateTime;

/**
 * Shared instance that binds a date picker dialog's selectedDate delegate to its picker's value.
 */
final class DateRef extends f.m0.d.s<f.q0.g_2<DateTime>>
      implements f.m0.c.l<DatePickerDialog, f.q0.g_2<DateTime>> {

   public static final DateRef INSTANCE;

   static {
      DateRef instance = new DateRef();
      INSTANCE = instance;
   }

   DateRef() {
      super(1);
   }

   @Override
   public final f.q0.g_2<DateTime> invoke(DatePickerDialog datePickerDialog) {
      return new DateProperty(DatePickerDialog.dialogOf(datePickerDialog));
   }
}

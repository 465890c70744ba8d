/*
 * Shows a date picker inside an OK/Cancel confirm dialog and exposes the picker's date as
 * selectedDate. Reads and writes of selectedDate go through a reference delegate built from
 * DateRef. That delegate binds to the value of the picker this dialog owns, so the dialog stores
 * no date of its own.
 */
package app.ui.widget;

import com.pelnoria.apeapp.core.DateTime;
import com.pelnoria.apeapp.core.ReferenceDelegate;
import com.pelnoria.apeapp.core.ReferenceDelegates;
import com.pelnoria.apeapp.core.TextUtils2;

public class DatePickerDialog extends ConfirmDialog {
  /**
   * One property descriptor; index 0 is passed on every selectedDate read and write.
   */
  static final kotlin.reflect.KProperty<Object>[] delegates;
  private final DatePicker dialog;
  private final ReferenceDelegate selectedDate = ReferenceDelegates.create(this, DateRef.INSTANCE);

  public DatePickerDialog(App app) {
    super(app);
    this.setButtonType(ConfirmDialog.ButtonType.CANCEL_OK);
    this.setMessage(TextUtils2.unchanged("Select Date"));
    this.setFocusContents(false);
    this.setHeight(ConfirmDialog.Companion.getDefaultHeight());
    // The picker is created by the factory for this dialog and then added as its content.
    this.dialog = ComponentFactory.createDatePicker(this);
    add(this.dialog);
  }

  public static final DatePicker dialogOf(DatePickerDialog datePickerDialog) {
    return datePickerDialog.dialog;
  }

  public final DateTime getSelectedDate() {
    return (DateTime) this.selectedDate.getValue(this, DatePickerDialog.delegates[0]);
  }

  public final void setSelectedDate(DateTime dateTime) {
    this.selectedDate.setValue(this, DatePickerDialog.delegates[0], dateTime);
  }

  static {
    delegates = new kotlin.reflect.KProperty[]{kotlin.jvm.internal.Reflection.mutableProperty1(new kotlin.jvm.internal.MutablePropertyReference1Impl(DatePickerDialog.class, "date", "getDate()Lcom/pelnoria/apeapp/core/DateTime;", 0))};
  }
}

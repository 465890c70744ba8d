/*
 * Shared function that maps a TextInputDialog to a new SelectAllOnFocusProperty over that dialog's
 * text field; TextInputDialog builds its selectAllOnFocus delegate from INSTANCE.
 */
package app.ui.widget;

final class SelectAllOnFocusRef extends kotlin.jvm.internal.Lambda<kotlin.reflect.KMutableProperty0<Boolean>>
    implements kotlin.jvm.functions.Function1<TextInputDialog, kotlin.reflect.KMutableProperty0<Boolean>> {
  public static final SelectAllOnFocusRef INSTANCE;

  static {
    SelectAllOnFocusRef instance = new SelectAllOnFocusRef();
    INSTANCE = instance;
  }

  SelectAllOnFocusRef() {
    super(1);
  }

  @Override
  public final kotlin.reflect.KMutableProperty0<Boolean> invoke(TextInputDialog textInputDialog) {
    return new SelectAllOnFocusProperty(TextInputDialog.dialogOf(textInputDialog));
  }
}

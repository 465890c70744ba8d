/*
 * Two-argument function that copies a status string onto the label of a controller's open progress
 * dialog and does nothing when none is open. invoke casts its arguments to
 * ProgressDialogController and String, and ProgressDialogController passes INSTANCE when it
 * creates its status state.
 */
package app.ui.widget;

final class StatusSetter extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {
  public static final StatusSetter INSTANCE;

  StatusSetter() {
    super(2);
  }

  public final void applyStatus(ProgressDialogController progressDialogController, String string) {
    final ProgressBar2 dialog = ProgressDialogController.getDialog(progressDialogController);
    if (dialog != null) {
      dialog.setLabel(string);
    }
  }

  @Override
  public Object invoke(Object object, Object object2) {
    this.applyStatus((ProgressDialogController) object, (String) object2);
    return kotlin.Unit.INSTANCE;
  }

  static {
    StatusSetter statusSetter = new StatusSetter();
    INSTANCE = statusSetter;
  }
}

package app.ui.widget;

/**
 * Applies a new status to the controller's dialog if one is open. Otherwise the status is picked
 * up when the dialog is shown.
 */
final class StatusSetter extends f.m0.d.s implements f.m0.c.p {
  public static final StatusSetter INSTANCE;

  StatusSetter() {
    super(2);
  }

  public final void applyStatus(ProgressDialogController progressDialogController, String string) {
    final ProgressBar2 dialog = ProgressDialogController.getDialog(progressDialogController);
    if (dialog != null) {
      dialog.setStatus(string);
    }
  }

  @Override
  public Object invoke(Object object, Object object2) {
    this.applyStatus((ProgressDialogController) object, (String) object2);
    return f.d0.a;
  }

  static {
    StatusSetter statusSetter = new StatusSetter();
    INSTANCE = statusSetter;
  }
}

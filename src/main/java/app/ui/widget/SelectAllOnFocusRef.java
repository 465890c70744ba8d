package app.ui.widget;

/**
 * Shared instance that binds a dialog's selectAllOnFocus delegate to its text field's matching
 * flag.
 */
final class SelectAllOnFocusRef extends f.m0.d.s<f.q0.g_2<Boolean>>
    implements f.m0.c.l<TextInputDialog, f.q0.g_2<Boolean>> {
  public static final SelectAllOnFocusRef INSTANCE;

  static {
    SelectAllOnFocusRef instance = new SelectAllOnFocusRef();
    INSTANCE = instance;
  }

  SelectAllOnFocusRef() {
    super(1);
  }

  @Override
  public final f.q0.g_2<Boolean> invoke(TextInputDialog textInputDialog) {
    return new SelectAllOnFocusProperty(TextInputDialog.dialogOf(textInputDialog));
  }
}

package app.ui.widget;

/**
 * Shared instance that binds a dialog's multiline delegate to its text field's multiline flag.
 */
final class MultilineRef extends f.m0.d.s<f.q0.g_2<Boolean>>
    implements f.m0.c.l<TextInputDialog, f.q0.g_2<Boolean>> {
  public static final MultilineRef INSTANCE;

  static {
    MultilineRef instance = new MultilineRef();
    INSTANCE = instance;
  }

  MultilineRef() {
    super(1);
  }

  @Override
  public final f.q0.g_2<Boolean> invoke(TextInputDialog textInputDialog) {
    return new MultilineProperty(TextInputDialog.dialogOf(textInputDialog));
  }
}

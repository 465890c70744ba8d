package app.ui.widget;

/**
 * Shared instance that binds a dialog's inputType delegate to its text field's input type.
 */
final class InputTypeRef extends f.m0.d.s<f.q0.g_2<InputType>>
    implements f.m0.c.l<TextInputDialog, f.q0.g_2<InputType>> {
  public static final InputTypeRef INSTANCE;

  static {
    InputTypeRef instance = new InputTypeRef();
    INSTANCE = instance;
  }

  InputTypeRef() {
    super(1);
  }

  @Override
  public final f.q0.g_2<InputType> invoke(TextInputDialog textInputDialog) {
    return new InputTypeProperty(TextInputDialog.dialogOf(textInputDialog));
  }
}

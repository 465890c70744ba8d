package app.ui.widget;

/**
 * Shared instance that binds a dialog's maxLines delegate to its text field's max lines.
 */
final class MaxLinesRef extends f.m0.d.s<f.q0.g_2<Integer>>
    implements f.m0.c.l<TextInputDialog, f.q0.g_2<Integer>> {
  public static final MaxLinesRef INSTANCE;

  static {
    MaxLinesRef instance = new MaxLinesRef();
    INSTANCE = instance;
  }

  MaxLinesRef() {
    super(1);
  }

  @Override
  public final f.q0.g_2<Integer> invoke(TextInputDialog textInputDialog) {
    return new MaxLinesProperty(TextInputDialog.dialogOf(textInputDialog));
  }
}

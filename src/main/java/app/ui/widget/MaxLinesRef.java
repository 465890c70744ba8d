/*
 * Shared function that maps a TextInputDialog to a new MaxLinesProperty over that dialog's text
 * field; TextInputDialog builds its maxLines delegate from INSTANCE.
 */
package app.ui.widget;

final class MaxLinesRef extends kotlin.jvm.internal.Lambda<kotlin.reflect.KMutableProperty0<Integer>>
    implements kotlin.jvm.functions.Function1<TextInputDialog, kotlin.reflect.KMutableProperty0<Integer>> {
  public static final MaxLinesRef INSTANCE;

  static {
    MaxLinesRef instance = new MaxLinesRef();
    INSTANCE = instance;
  }

  MaxLinesRef() {
    super(1);
  }

  @Override
  public final kotlin.reflect.KMutableProperty0<Integer> invoke(TextInputDialog textInputDialog) {
    return new MaxLinesProperty(TextInputDialog.dialogOf(textInputDialog));
  }
}

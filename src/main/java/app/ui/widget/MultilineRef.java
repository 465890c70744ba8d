/*
 * Shared function that maps a TextInputDialog to a new MultilineProperty over that dialog's text
 * field; TextInputDialog builds its multiline delegate from INSTANCE.
 */
package app.ui.widget;

final class MultilineRef extends kotlin.jvm.internal.Lambda<kotlin.reflect.KMutableProperty0<Boolean>>
    implements kotlin.jvm.functions.Function1<TextInputDialog, kotlin.reflect.KMutableProperty0<Boolean>> {
  public static final MultilineRef INSTANCE;

  static {
    MultilineRef instance = new MultilineRef();
    INSTANCE = instance;
  }

  MultilineRef() {
    super(1);
  }

  @Override
  public final kotlin.reflect.KMutableProperty0<Boolean> invoke(TextInputDialog textInputDialog) {
    return new MultilineProperty(TextInputDialog.dialogOf(textInputDialog));
  }
}

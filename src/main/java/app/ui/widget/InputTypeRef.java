/*
 * Shared function that maps a TextInputDialog to a new InputTypeProperty over that dialog's text
 * field; TextInputDialog builds its inputType delegate from INSTANCE.
 */
package app.ui.widget;

final class InputTypeRef extends kotlin.jvm.internal.Lambda<kotlin.reflect.KMutableProperty0<InputType>>
    implements kotlin.jvm.functions.Function1<TextInputDialog, kotlin.reflect.KMutableProperty0<InputType>> {
  public static final InputTypeRef INSTANCE;

  static {
    InputTypeRef instance = new InputTypeRef();
    INSTANCE = instance;
  }

  InputTypeRef() {
    super(1);
  }

  @Override
  public final kotlin.reflect.KMutableProperty0<InputType> invoke(TextInputDialog textInputDialog) {
    return new InputTypeProperty(TextInputDialog.dialogOf(textInputDialog));
  }
}

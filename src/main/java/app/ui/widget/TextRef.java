/*
 * Shared function that maps a TextInputDialog to a new TextProperty over that dialog's text field;
 * TextInputDialog builds its text delegate from INSTANCE.
 */
package app.ui.widget;

final class TextRef extends kotlin.jvm.internal.Lambda<kotlin.reflect.KMutableProperty0<String>>
      implements kotlin.jvm.functions.Function1<TextInputDialog, kotlin.reflect.KMutableProperty0<String>> {

   public static final TextRef INSTANCE;

   static {
      TextRef instance = new TextRef();
      INSTANCE = instance;
   }

   TextRef() {
      super(1);
   }

   @Override
   public final kotlin.reflect.KMutableProperty0<String> invoke(TextInputDialog textInputDialog) {
      return new TextProperty(TextInputDialog.dialogOf(textInputDialog));
   }
}

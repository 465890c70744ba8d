package app.ui.widget;

/**
 * Shared instance that binds a dialog's text delegate to the text of its text field.
 */
final class TextRef extends f.m0.d.s<f.q0.g_2<String>>
      implements f.m0.c.l<TextInputDialog, f.q0.g_2<String>> {

   public static final TextRef INSTANCE;

   static {
      TextRef instance = new TextRef();
      INSTANCE = instance;
   }

   TextRef() {
      super(1);
   }

   @Override
   public final f.q0.g_2<String> invoke(TextInputDialog textInputDialog) {
      return new TextProperty(TextInputDialog.dialogOf(textInputDialog));
   }
}

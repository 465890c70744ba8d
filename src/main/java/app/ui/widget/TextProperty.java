/*
 * Bound property over one TextField's text; get and set forward to its getText and setText.
 */
package app.ui.widget;

final class TextProperty extends kotlin.jvm.internal.MutablePropertyReference0Impl {

   TextProperty(Object target) {
      super(target, TextField.class, "text", "getText()Ljava/lang/String;", 0);
   }

   @Override
   public Object get() {
      return ((TextField)this.receiver).getText();
   }

   @Override
   public void set(Object value) {
      ((TextField)this.receiver).setText((String)value);
   }
}

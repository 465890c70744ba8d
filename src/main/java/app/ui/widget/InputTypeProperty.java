/*
 * Bound property over one TextField's input type; get and set forward to the field, and set casts
 * its argument to InputType.
 */
package app.ui.widget;

final class InputTypeProperty extends kotlin.jvm.internal.MutablePropertyReference0Impl {
  InputTypeProperty(Object target) {
    super(target, TextField.class, "inputType", "getInputType()Lcom/pelnoria/apeapp/ui/InputType;",
        0);
  }

  @Override
  public Object get() {
    return ((TextField) this.receiver).getInputType();
  }

  @Override
  public void set(Object value) {
    ((TextField) this.receiver).setInputType((InputType) value);
  }
}

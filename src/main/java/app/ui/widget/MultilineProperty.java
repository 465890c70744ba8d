/*
 * Bound property over one TextField's multiline flag; set casts its argument to Boolean before
 * passing it on.
 */
package app.ui.widget;

final class MultilineProperty extends kotlin.jvm.internal.MutablePropertyReference0Impl {
  MultilineProperty(Object target) {
    super(target, TextField.class, "multiline", "getMultiline()Z", 0);
  }

  @Override
  public Object get() {
    return ((TextField) this.receiver).getMultiline();
  }

  @Override
  public void set(Object value) {
    ((TextField) this.receiver).setMultiline((Boolean) value);
  }
}

/*
 * Bound property over one TextField's select-all-on-focus flag; get reads isSelectAllOnFocus, and
 * set unboxes its Boolean argument.
 */
package app.ui.widget;

final class SelectAllOnFocusProperty extends kotlin.jvm.internal.MutablePropertyReference0Impl {
  SelectAllOnFocusProperty(Object target) {
    super(target, TextField.class, "selectAllOnFocus", "getSelectAllOnFocus()Z", 0);
  }

  @Override
  public Object get() {
    return ((TextField) this.receiver).isSelectAllOnFocus();
  }

  @Override
  public void set(Object value) {
    ((TextField) this.receiver).setSelectAllOnFocus(((Boolean) value).booleanValue());
  }
}

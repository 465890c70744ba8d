/*
 * Bound property over one TextField's maximum line count; set accepts any Number and passes its
 * intValue.
 */
package app.ui.widget;

final class MaxLinesProperty extends kotlin.jvm.internal.MutablePropertyReference0Impl {
  MaxLinesProperty(Object target) {
    super(target, TextField.class, "maxLines", "getMaxLines()I", 0);
  }

  @Override
  public Object get() {
    return ((TextField) this.receiver).getMaxLines();
  }

  @Override
  public void set(Object value) {
    ((TextField) this.receiver).setMaxLines(((Number) value).intValue());
  }
}

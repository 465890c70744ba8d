/*
 * Bound property reference over maxLines on the receiver TextInputView; set narrows any Number
 * with intValue, and StyledTextView.getMaxLines reads the value back as a Number.
 */
package app.ui.widget;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

final class ViewMaxLinesRef extends MutablePropertyReference0Impl {
    @Override
    public Object get() { return ((TextInputView) receiver).getMaxLines(); }
    @Override
    public void set(Object obj) {
        ((TextInputView)receiver).setMaxLines(((Number) obj).intValue());
    }
    ViewMaxLinesRef(Object receiver) {
        super(receiver,TextInputView.class, "maxLines", "getMaxLines()I", 0);
    }
}

/*
 * Reads and writes relativeFontSize on the bound TextInputView; set converts any Number with
 * floatValue, so an Integer 2 is stored as 2.0f, and null throws NullPointerException.
 */
package app.ui.widget;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

final class RelativeFontSizeRef  extends MutablePropertyReference0Impl {
    @Override
    public Object get() { return ((TextInputView) receiver).getRelativeFontSize(); }
    @Override
    public void set(Object value) {((TextInputView) receiver).setRelativeFontSize(((Number) (value)).floatValue());}
    RelativeFontSizeRef(Object receiver) {
        super(receiver,TextInputView.class, "relativeFontSize", "getRelativeFontSize()F", 0);
    }
}

/*
 * Reads and writes fontSize on the bound TextInputView; set narrows any Number with intValue, so a
 * Double 15.9 becomes 15, and a null value throws NullPointerException.
 */
package app.ui.widget;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

final class FontSizeRef extends MutablePropertyReference0Impl {
    @Override
    public Object get() { return ((TextInputView) receiver).getFontSize(); }
    @Override
    public void set(Object value) {((TextInputView) receiver).setFontSize(((Number) (value)).intValue());}
    FontSizeRef(Object receiver) {
        super(receiver, TextInputView.class, "fontSize", "getFontSize()I", 0);
    }
}

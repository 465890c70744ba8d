/*
 * Reads and writes textGravity on the bound TextInputView; set narrows any Number with intValue,
 * so a Long holding flags keeps only its low 32 bits, and null throws NullPointerException.
 */
package app.ui.widget;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

final class TextGravityRef extends MutablePropertyReference0Impl {
    @Override
    public Object get() { return ((TextInputView) receiver).getTextGravity(); }
    @Override
    public void set(Object obj) {
        ((TextInputView)receiver).setTextGravity(((Number) obj).intValue());
    }
    TextGravityRef(Object receiver) {
        super(receiver,TextInputView.class, "textGravity", "getTextGravity()I", 0);
    }
}

/*
 * Bound property reference over the italic flag of the TextInputView receiver; set casts the value
 * to Boolean, so passing anything else throws ClassCastException.
 */
package app.ui.widget;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

final class ItalicRef extends MutablePropertyReference0Impl {
    @Override
    public Object get() { return ((TextInputView) receiver).getItalic(); }
    @Override
    public void set(Object obj) {
        ((TextInputView)receiver).setItalic((Boolean) obj);
    }
    ItalicRef(Object receiver) {
        super(receiver, TextInputView.class,"italic","getItalic()Z", 0);
    }
}

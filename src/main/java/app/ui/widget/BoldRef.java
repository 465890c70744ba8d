/*
 * Bound property reference over the receiver TextInputView's bold flag; get and set cast the
 * receiver to TextInputView on every call, so any other receiver type fails with
 * ClassCastException.
 */
package app.ui.widget;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

final class BoldRef extends MutablePropertyReference0Impl {
    @Override
    public Object get() { return ((TextInputView) receiver).getBold(); }
    @Override
    public void set(Object obj) {
        ((TextInputView)receiver).setBold((Boolean) obj);
    }
    BoldRef(Object receiver) {
        super(receiver,TextInputView.class, "bold",  "getBold()Z", 0);
    }
}

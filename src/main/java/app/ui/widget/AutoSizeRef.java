/*
 * Bound, writable property reference that reads and writes autoSize on the TextInputView given as
 * receiver. StyledTextView wraps it with DelegateFactory.observableWithDefaults.
 */
package app.ui.widget;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

final class AutoSizeRef  extends MutablePropertyReference0Impl {
    @Override
    public Object get() { return ((TextInputView) receiver).getAutoSize(); }
    @Override
    public void set(Object obj) {
        ((TextInputView)receiver).setAutoSize((Boolean)obj);
    }
    AutoSizeRef(Object receiver) {
        super(receiver,TextInputView.class, "autoSize",  "getAutoSize()Z", 0);
    }
}

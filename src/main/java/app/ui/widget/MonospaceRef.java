/*
 * Bound property reference over the monospace flag of the receiver TextInputView, so
 * StyledTextView's monospace property reads and writes the value held by the view itself.
 */
package app.ui.widget;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

final class MonospaceRef  extends MutablePropertyReference0Impl {
    @Override
    public Object get() { return ((TextInputView) receiver).getMonospace(); }
    @Override
    public void set(Object obj) {
        ((TextInputView)receiver).setMonospace((Boolean) obj);
    }
    MonospaceRef(Object receiver) {
        super(receiver,TextInputView.class, "monospace", "getMonospace()Z", 0);
    }
}

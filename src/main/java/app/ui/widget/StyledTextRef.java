/*
 * Bound property reference over text on a StyledTextView; it backs textState, so get and set reach
 * the TextInputView through StyledTextView.getText and setText.
 */
package app.ui.widget;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

final class StyledTextRef extends MutablePropertyReference0Impl {
    @Override
    public Object get() { return ((StyledTextView) receiver).getText(); }
    @Override
    public void set(Object obj) {
        ((StyledTextView)receiver).setText((String)obj);
    }
    StyledTextRef(Object receiver) {
        super(receiver,StyledTextView.class, "text", "getText()Ljava/lang/String;", 0);
    }
}

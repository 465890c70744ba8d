/*
 * Bound property reference over markup on a StyledTextView, not a TextInputView; StyledTextView
 * builds its markupState from it, so get and set go through getMarkup and setMarkup.
 */
package app.ui.widget;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

final class MarkupRef extends MutablePropertyReference0Impl {
    @Override
    public Object get() { return ((StyledTextView) receiver).getMarkup(); }
    @Override
    public void set(Object value) {((StyledTextView) receiver).setMarkup((CountProvider) value);}
    MarkupRef(Object receiver) {
        super(receiver, StyledTextView.class, "markup", "getMarkup()Lcom/pelnoria/apeapp/ui/CountProvider;", 0);
    }
}

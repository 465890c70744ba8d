/*
 * Bound property reference over multiline on the TextInputView receiver; StyledTextView's
 * multiline property goes through it, while setSingleLine calls setMultiline on the view directly
 * with the inverted flag.
 */
package app.ui.widget;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

final class ViewMultilineRef extends MutablePropertyReference0Impl {
        @Override
        public Object get() { return ((TextInputView) receiver).getMultiline(); }
        @Override
        public void set(Object value) {((TextInputView) receiver).setMultiline((Boolean) value);}
        ViewMultilineRef(Object receiver) {
            super(receiver, TextInputView.class, "multiline", "getMultiline()Z", 0);
        }
    }

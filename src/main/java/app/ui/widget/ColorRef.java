/*
 * Bound property reference over the receiver TextInputView's color; set accepts any Number and
 * narrows it with intValue, so a Long 5L is written as the int 5.
 */
package app.ui.widget;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

final class ColorRef extends MutablePropertyReference0Impl {
        @Override
        public Object get() { return ((TextInputView) receiver).getColor(); }
        @Override
        public void set(Object value) {((TextInputView) receiver).setColor(((Number) (value)).intValue());}
        ColorRef(Object receiver) {
            super(receiver, TextInputView.class,"color", "getColor()I", 0);
        }
    }

package app.ui.widget;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

/**
 * Property bound to the given TextInputView's ellipsize. set casts to EllipsizeMode, and any other
 * type throws ClassCastException.
 */
final class EllipsizeRef extends MutablePropertyReference0Impl {
    @Override
    public Object get() { return ((TextInputView) receiver).getEllipsize(); }
    @Override
    public void set(Object obj) {
        ((TextInputView)receiver).setEllipsize((EllipsizeMode) obj);
    }
    EllipsizeRef(Object receiver) {
        super(receiver,TextInputView.class, "ellipsize", "getEllipsize()Lcom/pelnoria/apeapp/ui/EllipsizeMode;", 0);
    }
}

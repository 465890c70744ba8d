/*
 * Mutable property reference on a LayoutListController: get() returns the controller's current
 * selection, and set() casts the value to SubpagesLayout before selecting it, so passing any other
 * type throws ClassCastException.
 */
package com.dorsatec.acidapechess.subpage.selection;

import com.dorsatec.acidapechess.subpage.layout.LayoutListController;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

final class SelectionProperty extends MutablePropertyReference0Impl {
    @Override public Object get() {
        return ((LayoutListController) this.receiver).getSelection();
    }

    /**
     * The cast is needed because the reference's setter takes Object while setSelection takes a
     * SubpagesLayout.
     */
    @Override public void set(Object obj) {
        ((LayoutListController) this.receiver).setSelection((com.dorsatec.acidapechess.gamepage.subpageslayout.core.SubpagesLayout) obj);
    }

    SelectionProperty(Object obj) {
        super(obj, LayoutListController.class, "selection", "getSelection()Ljava/lang/Object;", 0);
    }
}

/*
 * Reads and writes go straight to the wrapped list's selection, so this reference keeps no value
 * of its own. The receiver must be a SelectableList, or both casts fail.
 */
package com.dorsatec.acidapechess.playdialog.dialogs;

import app.ui.widget.SelectableList;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

// Property reference to the selection of a bound list.
final class ListSelectionRef extends MutablePropertyReference0Impl {
    ListSelectionRef(Object obj) {
        // The name and the getter signature describe the list's selection property to Kotlin
        // reflection.
        super(obj, SelectableList.class, "selection", "getSelection()Ljava/lang/Object;", 0);
    }

    @Override
    public Object get() {
        return ((SelectableList) this.receiver).getSelection();
    }

    @Override
    public void set(Object obj) {
        ((SelectableList) this.receiver).setSelection(obj);
    }
}

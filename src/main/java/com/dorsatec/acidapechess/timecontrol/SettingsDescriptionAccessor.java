/*
 * Exposes a LabeledItem's content description as a bound mutable property reference whose get and
 * set forward to that item.
 */
package com.dorsatec.acidapechess.timecontrol;

import app.ui.widget.LabeledItem;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

final class SettingsDescriptionAccessor extends MutablePropertyReference0Impl {
    @Override
    public Object get() {
        return ((LabeledItem)this.receiver).getContentDescription();
    }

    @Override
    public void set(Object value) {
        ((LabeledItem)this.receiver).setContentDescription((String)value);
    }

    SettingsDescriptionAccessor(Object receiver) {
        // The receiver must be a LabeledItem, because get and set cast it.
        super(receiver, LabeledItem.class, "contentDescription", "getContentDescription()Ljava/lang/String;", 0);
    }
}

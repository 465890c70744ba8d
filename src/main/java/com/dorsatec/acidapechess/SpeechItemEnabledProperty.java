/*
 * Exposes a LabeledItem's enabled flag as a Kotlin mutable property reference. get reads
 * isEnabled; set unboxes the Boolean and passes it to setEnabled.
 */
package com.dorsatec.acidapechess;

import app.ui.widget.LabeledItem;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

final class SpeechItemEnabledProperty extends MutablePropertyReference0Impl {

    @Override
    public Object get() {
        return ((LabeledItem) this.receiver).isEnabled();
    }

    @Override
    public void set(Object obj) {
        ((LabeledItem) this.receiver).setEnabled(((Boolean) obj).booleanValue());
    }

    SpeechItemEnabledProperty(Object receiver) {
        super(receiver, LabeledItem.class, "enabled", "getEnabled()Z", 0);
    }
}

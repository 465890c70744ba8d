/*
 * Kotlin property reference to enableAdvancedOptions on one AppSettings receiver: get reads
 * getEnableAdvancedOptions, and set unboxes a Boolean into setEnableAdvancedOptions, so writes run
 * its reset-and-notify logic; AppSettings wraps it into advancedOptionsDelegate.
 */
package com.dorsatec.acidapechess.settings.core;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

final class AdvancedOptionsProperty extends MutablePropertyReference0Impl {
    AdvancedOptionsProperty(Object receiver) {
        super(receiver, AppSettings.class, "enableAdvancedOptions", "getEnableAdvancedOptions()Z", 0);
    }

    @Override
    public Object get() {
        return ((AppSettings) receiver).getEnableAdvancedOptions();
    }

    @Override
    public void set(Object value) {
        ((AppSettings) receiver).setEnableAdvancedOptions(((Boolean) value).booleanValue());
    }
}

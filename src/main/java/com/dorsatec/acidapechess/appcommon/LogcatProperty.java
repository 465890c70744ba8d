/*
 * Property reference that routes reads and writes of the logcat switch to the LogSettings getter
 * and setter, so writes through the observable emit change events.
 */
package com.dorsatec.acidapechess.appcommon;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

import org.jetbrains.annotations.Nullable;

final class LogcatProperty extends MutablePropertyReference0Impl {
	@Override
	@Nullable
	public Object get() {
		return ((LogSettings)(LogSettings)this.receiver).isLogcatEnabled();
	}

	/**
	 * Unboxes the value, so it must be a non-null Boolean.
	 */
	@Override
	public void set(@Nullable Object value) {
		((LogSettings)(LogSettings)this.receiver).setLogcatEnabled(((Boolean)value).booleanValue());
	}

	LogcatProperty(Object receiver) {
		super(receiver, LogSettings.class, "enableLogcat", "getEnableLogcat()Z", 0);
	}
}

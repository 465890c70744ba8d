/*
 * Property reference that routes reads and writes of the log file switch to the LogSettings getter
 * and setter, so writes through the observable emit change events.
 */
package com.dorsatec.acidapechess.appcommon;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

import org.jetbrains.annotations.Nullable;

final class LogFileProperty extends MutablePropertyReference0Impl {
	@Override
	@Nullable
	public Object get() {
		return ((LogSettings)(LogSettings)this.receiver).isLogFileEnabled();
	}

	/**
	 * Unboxes the value, so it must be a non-null Boolean.
	 */
	@Override
	public void set(@Nullable Object value) {
		((LogSettings)(LogSettings)this.receiver).setLogFileEnabled(((Boolean)value).booleanValue());
	}

	LogFileProperty(Object receiver) {
		super(receiver, LogSettings.class, "enableLogFile", "getEnableLogFile()Z", 0);
	}
}

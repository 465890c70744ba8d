/*
 * Keeps two on/off switches, logcat and log file, in the settings group "appShell"; both are false
 * until set. Each switch is stored through a SettingDelegate and also exposed as a
 * MutableObservable whose property reference calls back into the public getter and setter. Setters
 * write only when the value changes and then fire the observable's onChanged, so listeners see
 * each real change once.
 */
package com.dorsatec.acidapechess.appcommon;

import com.dorsatec.acidapechess.core.ChessApplication;
import com.pelnoria.apeapp.core.events.EmittersKt;
import com.pelnoria.apeapp.core.observable2.MutableObservable;
import com.pelnoria.apeapp.core.observable2.ObservableFactoryKt;
import com.pelnoria.apeapp.core.storage.SettingsGroup;
import com.pelnoria.apeapp.core.storage.SettingsGroup.SettingDelegate;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import kotlinx.serialization.SerializersKt;

import org.jetbrains.annotations.NotNull;

public final class LogSettings {
	@NotNull
	private final ChessApplication core;
	@NotNull
	private final SettingsGroup prefs;
	@NotNull
	private final SettingDelegate logcatKey$delegate;
	@NotNull
	private final SettingDelegate logFileKey$delegate;
	@NotNull
	private final MutableObservable<Boolean> logcatPref$delegate;
	@NotNull
	private final MutableObservable<Boolean> logFilePref$delegate;
	/**
	 * Index 0 names the logcat setting and index 1 the log file setting; the private read and
	 * write helpers rely on this order.
	 */
	static final KProperty[] delegates = new KProperty[]{Reflection.mutableProperty1(new MutablePropertyReference1Impl(LogSettings.class, "_enableLogcat", "get_enableLogcat()Z", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(LogSettings.class, "_enableLogFile", "get_enableLogFile()Z", 0))};

	public final boolean isLogFileEnabled() {
		return this.readLogFile();
	}

	@NotNull
	public final MutableObservable<Boolean> getLogFilePref() {
		return this.logFilePref$delegate;
	}

	public final boolean isLogcatEnabled() {
		return this.readLogcat();
	}

	@NotNull
	public final MutableObservable<Boolean> getLogcatPref() {
		return this.logcatPref$delegate;
	}

	public final void setLogFileEnabled(boolean value) {
		// Example: with false stored, setting false does nothing, while setting true stores true
		// and emits one onChanged.
		if(value != this.readLogFile()) {
			this.writeLogFile(value);
			EmittersKt.emitUnit(this.getLogFilePref().getOnChanged());
		}

	}

	public final void setLogcatEnabled(boolean value) {
		if(value != this.readLogcat()) {
			this.writeLogcat(value);
			EmittersKt.emitUnit(this.getLogcatPref().getOnChanged());
		}

	}

	public LogSettings(@NotNull ChessApplication core) {
		this.core = core;
		// Created first because both SettingDelegates below are inner instances of this group.
		this.prefs = new SettingsGroup(this.core.getComponentSet(), "appShell", null);
		Boolean defaultValue = Boolean.FALSE;
		this.logcatKey$delegate = this.prefs.new SettingDelegate<>("enableLogcat", defaultValue, SerializersKt.serializer(Reflection.getOrCreateKotlinClass(boolean.class)), null);
		this.logFileKey$delegate = this.prefs.new SettingDelegate<>("enableLogFile", defaultValue, SerializersKt.serializer(Reflection.getOrCreateKotlinClass(boolean.class)), null);
		// The observables come last, after the delegates they read through LogcatProperty and
		// LogFileProperty exist.
		this.logcatPref$delegate = ObservableFactoryKt.createFlowProperty(new LogcatProperty(this));
		this.logFilePref$delegate = ObservableFactoryKt.createFlowProperty(new LogFileProperty(this));
	}

	private final boolean readLogFile() {
		return (Boolean)this.logFileKey$delegate.getValue(this, delegates[1]);
	}

	private final void writeLogFile(boolean value) {
		this.logFileKey$delegate.setValue(this, delegates[1], value);
	}

	private final boolean readLogcat() {
		return (Boolean)this.logcatKey$delegate.getValue(this, delegates[0]);
	}

	private final void writeLogcat(boolean value) {
		this.logcatKey$delegate.setValue(this, delegates[0], value);
	}
}

/*
 * Abstract app-scoped holder of sound and vibration switches plus two nullable Boolean flags,
 * where null means not set, so each flag has three states. App lookup and scaling go straight to
 * AppScoped.DefaultDelegates, and subclasses supply only the two switch getters.
 */
package com.dorsatec.acidapechess.appcommon;

import app.ui.widget.App;
import app.ui.widget.AppScoped;

import org.jetbrains.annotations.Nullable;

public abstract class FlagHolder implements AppScoped {
	/**
	 * Stays null until setEnabledFlag is called, because nothing here gives it a default.
	 */
	@Nullable
	private Boolean enabledFlag;
	@Nullable
	private Boolean secondaryFlag;

	public abstract boolean getEnableSounds();

	public abstract boolean getEnableVibrations();

	@Nullable
	public final Boolean getEnabledFlag() {
		return this.enabledFlag;
	}

	public final void setEnabledFlag(@Nullable Boolean value) {
		this.enabledFlag = value;
	}

	@Nullable
	public final Boolean getSecondaryFlag() {
		return this.secondaryFlag;
	}

	public final void setSecondaryFlag(@Nullable Boolean value) {
		this.secondaryFlag = value;
	}

	@Override
	public App getApp() {
		return AppScoped.DefaultDelegates.appOf(this);
	}

	@Override
	public int scaleToDp(int value) {
		return AppScoped.DefaultDelegates.toDpInt(this, value);
	}

	@Override
	public int scaleToPixels(int value) {
		return AppScoped.DefaultDelegates.toPixelsInt(this, value);
	}
}

package com.dorsatec.acidapechess.ui2;

import android.os.Build;

import com.pelnoria.apeapp.core.BaseComponent;
import com.pelnoria.apeapp.core.TextUtils2;
import com.pelnoria.apeapp.core.storage.SettingsGroup;

import app.ui.widget.App;
import app.ui.widget.AppScoped;
import app.ui.widget.DialogsKt;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import kotlin.text.StringsKt;

import kotlinx.serialization.SerializersKt;

/**
 * Shows a message once on affected devices. Whether it was shown is remembered in the
 * "samsungBugInfo" settings group.
 */
public final class SamsungBugInfoDialog implements AppScoped {
	static final KProperty<?>[] delegatedProperties;
	private final BaseComponent appContext;
	private final SettingsGroup prefs;
	private final SettingsGroup.SettingDelegate<Boolean> infoDialogDisplayedRef;
	private final SettingsGroup.SettingDelegate infoDialogDisplayed;

	public SamsungBugInfoDialog(BaseComponent appContext) {
		this.appContext = appContext;
		this.prefs = new SettingsGroup(this.getApp().getStyle(), "samsungBugInfo", null, 4, null);
		Boolean displayedDefault = Boolean.FALSE;
		// Boolean setting "infoDialogDisplayed", false until the message has been shown.
		this.infoDialogDisplayedRef = this.prefs.new SettingDelegate<>("infoDialogDisplayed", displayedDefault,
				SerializersKt.serializer(Reflection.getOrCreateKotlinClass(boolean.class)), null);
		this.infoDialogDisplayed = this.infoDialogDisplayedRef;
	}

	private final boolean isInfoDisplayed() {
		// delegatedProperties[0] is the only delegated property and is passed to both get and set.
		return (Boolean) this.infoDialogDisplayed.getValue(this, delegatedProperties[0]);
	}

	private final void setInfoDisplayed(boolean infoDialogDisplayed) {
		this.infoDialogDisplayed.setValue(this, delegatedProperties[0], infoDialogDisplayed);
	}

	@Override
	public int scaleToDp(int value) {
		return AppScoped.DefaultDelegates.scaleToDp(this, value);
	}

	@Override
	public App getApp() {
		return AppScoped.DefaultDelegates.getApp(this);
	}

	@Override
	public BaseComponent getAppContext() {
		return this.appContext;
	}

	// Shown once on Samsung devices running Android 9 to 11.
	public final void showIfNeeded() {
		if (StringsKt.contains(Build.MANUFACTURER, "samsung", true)) {
			int sdkInt = Build.VERSION.SDK_INT;
			// API 28 up to, but not including, 31. Skipped once the flag is set.
			if (sdkInt >= 28 && sdkInt < 31 && !this.isInfoDisplayed()) {
				DialogsKt.showMessage(this, TextUtils2.unchanged("Samsung Bug Info"), TextUtils2
						.unchanged(
								"Your Samsung One UI version might contain a bug which causes some Example App icons to be improperly cropped.\n\nIf an Android update is available for your device, it is recommended that you apply it."),
						null);
				// Set as soon as showMessage has been called, so later calls never show the
				// message again.
				this.setInfoDisplayed(true);
			}
		}
	}

	@Override
	public int scaleToPixels(int value) {
		return AppScoped.DefaultDelegates.scaleToPixels(this, value);
	}

	static {
		KProperty<?>[] properties = new KProperty<?>[]{Reflection.mutableProperty1(new MutablePropertyReference1Impl(
				SamsungBugInfoDialog.class, "_infoDialogDisplayed", "get_infoDialogDisplayed()Z", 0))};
		delegatedProperties = properties;
	}
}

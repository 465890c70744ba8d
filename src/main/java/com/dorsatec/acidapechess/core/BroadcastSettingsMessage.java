/*
 * Supplies the warning text that SettingsBroadcaster logs just before it broadcasts the app's
 * settings, as one shared zero-argument Kotlin function.
 */
package com.dorsatec.acidapechess.core;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class BroadcastSettingsMessage extends Lambda<String> implements Function0<String> {
	public static final BroadcastSettingsMessage instance = new BroadcastSettingsMessage();

	BroadcastSettingsMessage() {
		super(0);
	}

	@Override
	public final String invoke() {
		return "broadcasting settings to Sample Chess GME";
	}
}

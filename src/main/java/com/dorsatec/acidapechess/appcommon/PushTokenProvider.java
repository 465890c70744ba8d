/*
 * Zero-argument function that asks Firebase for the instance ID token; its single shared INSTANCE
 * serves as FullscreenApp's lazy push token initializer.
 */
package com.dorsatec.acidapechess.appcommon;

import com.google.firebase.iid.FirebaseInstanceId;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class PushTokenProvider extends Lambda<String> implements Function0<String> {
	public static final PushTokenProvider INSTANCE = new PushTokenProvider();

	@Override
	public final String invoke() {
		return FirebaseInstanceId.getInstance().getToken();
	}

	PushTokenProvider() {
		super(0);
	}
}

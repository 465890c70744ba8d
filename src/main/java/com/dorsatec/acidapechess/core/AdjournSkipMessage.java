/*
 * Supplies the warning text that AdjournGuard logs when a game is left among adjourned games, as
 * one shared zero-argument Kotlin function.
 */
package com.dorsatec.acidapechess.core;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class AdjournSkipMessage extends Lambda<String> implements Function0<String> {
	public static final AdjournSkipMessage instance = new AdjournSkipMessage();

	AdjournSkipMessage() {
		super(0);
	}

	@Override
	public final String invoke() {
		return "Sample Chess Free: not removing from adjourned games";
	}
}

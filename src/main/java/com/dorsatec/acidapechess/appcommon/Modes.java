/*
 * Singleton that exposes two fixed int constants, 1 and 2, through getters.
 */
package com.dorsatec.acidapechess.appcommon;

public final class Modes {
	private static final int firstValue = 1;
	private static final int secondValue = 2;
	public static final Modes INSTANCE = new Modes();

	public final int getFirstValue() {
		return firstValue;
	}

	public final int getSecondValue() {
		return secondValue;
	}

	/**
	 * Private, so INSTANCE is the only instance.
	 */
	private Modes() {
	}
}

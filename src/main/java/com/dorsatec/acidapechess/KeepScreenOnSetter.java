package com.dorsatec.acidapechess;

/**
 * Change callback for the keep-screen-on delegate. It writes to the app config only while the page
 * is active. An inactive page just keeps the value in the delegate until enter() applies it.
 */
final class KeepScreenOnSetter extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {
	public static final KeepScreenOnSetter INSTANCE = new KeepScreenOnSetter();

	public final void apply(ChessPage instance, final boolean value) {
		// Only the active page applies the flag to the app.
		if (instance.isActive2()) {
			instance.getApp().getConfig().setKeepScreenOn(value);
		}

	}

	KeepScreenOnSetter() {
		super(2);
	}

	@Override
	public Object invoke(Object instance, Object value) {
		this.apply((ChessPage) instance, (Boolean) value);
		return kotlin.Unit.INSTANCE;
	}
}

/*
 * Change callback for the left joypad delegate. It forwards each new value to the activity
 * joypad's left arrow, whether or not the page is active. invoke unboxes its two arguments into
 * apply and returns Unit.
 */
package com.dorsatec.acidapechess;

import com.dorsatec.acidapechess.core.AppAccessorsKt;

final class JoypadLeftSetter extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {
	public static final JoypadLeftSetter INSTANCE = new JoypadLeftSetter();

	public final void apply(ChessPage instance, final boolean value) {
		AppAccessorsKt.getAacActivity(instance).getJoypad().setLeftEnabled(value);
	}

	JoypadLeftSetter() {
		super(2);
	}

	@Override
	public Object invoke(Object instance, Object value) {
		this.apply((ChessPage) instance, (Boolean) value);
		return kotlin.Unit.INSTANCE;
	}
}

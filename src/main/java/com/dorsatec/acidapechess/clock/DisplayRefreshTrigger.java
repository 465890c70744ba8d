/*
 * Two-argument callback given to the game-finished state: it casts the first argument to
 * AbstractClockGame and refreshes all its displays, ignoring the boolean value.
 */
package com.dorsatec.acidapechess.clock;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

final class DisplayRefreshTrigger extends Lambda implements Function2 {
	public static final DisplayRefreshTrigger INSTANCE = new DisplayRefreshTrigger();

	public final void refresh(@NotNull AbstractClockGame game, boolean value) {

		game.notifyDisplays();
	}

	DisplayRefreshTrigger() {
		super(2);
	}

	public Object invoke(Object game, Object value) {
		this.refresh((AbstractClockGame)game, ((Boolean)value).booleanValue());
		return Unit.INSTANCE;
	}
}

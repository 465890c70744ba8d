/*
 * Function reference handed to the countdown timer: each call unboxes the next remaining time as a
 * long and forwards it to LiveClockGame's private tick.
 */
package com.dorsatec.acidapechess.clock;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

final class TickReference extends FunctionReferenceImpl implements Function1 {
	TickReference(Object receiver) {
		super(1, receiver, LiveClockGame.class, "tick", "tick(J)V", 0);
	}

	public final void tickClock(long nextTickMs) {
		LiveClockGame.accessTick((LiveClockGame)this.receiver, nextTickMs);
	}

	public Object invoke(Object nextTickMs) {
		this.tickClock(((Number)nextTickMs).longValue());
		return Unit.INSTANCE;
	}
}

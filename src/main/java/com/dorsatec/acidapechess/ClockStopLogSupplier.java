/*
 * Stateless supplier of a fixed log message for the case where there are no end-of-game clock
 * values and the clock is stopped without syncing.
 */
package com.dorsatec.acidapechess;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ClockStopLogSupplier extends Lambda<String> implements Function0<String> {
    public static final ClockStopLogSupplier INSTANCE = new ClockStopLogSupplier();

    ClockStopLogSupplier() {
        super(0);
    }

    @Override
    public final String invoke() {
        return "game.clocksOnEnd is not set, stopping clock without syncing it";
    }
}

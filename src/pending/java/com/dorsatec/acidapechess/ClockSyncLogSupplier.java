package com.dorsatec.acidapechess;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ClockSyncLogSupplier extends Lambda<String> implements Function0<String> {
    final Game.Clocks $it;

    ClockSyncLogSupplier(Game.Clocks clocks) {
        super(0);
        this.$it = clocks;
    }

    /**
     * Clock values are read when the message is built, so they show the captured clocks object at
     * that moment.
     */
    @Override
    public final String invoke() {
        return "game.clocksOnEnd is set, syncing and stopping clock (whiteClock=" + this.$it.getWhiteClock() + ", blackClock=" + this.$it.getBlackClock() + ")";
    }
}

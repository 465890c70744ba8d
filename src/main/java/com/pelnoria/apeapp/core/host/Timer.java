package com.pelnoria.apeapp.core.host;

import com.pelnoria.apeapp.core.Cancellable;

public interface Timer extends Cancellable {
    Delays Companion = Delays.INSTANCE;

    final class Delays {
        static final Delays INSTANCE = new Delays();

        private Delays() {
        }

        // Part of the delay still left since the last run, or 0 if there was no run yet.
        public final long remainingMillis(long delayMs, long lastFiredNanos) {
            if (lastFiredNanos == 0) {
                return 0L;
            }
            // Example: delayMs 500 with the last run 200 ms ago gives 300, and 700 ms ago gives 0.
            // Integer division rounds down.
            return Math.max((delayMs * 1000000) - (System.nanoTime() - lastFiredNanos), 0L) / 1000000;
        }
    }
}

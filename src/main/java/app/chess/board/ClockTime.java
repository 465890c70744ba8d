package app.chess.board;

import kotlin.text.MatchResult;
import kotlin.text.Regex;

/**
 * Clock times as written in PGN commands such as [%clk 1:59:58] or [%emt 0:00:12.5]: hours,
 * minutes and seconds (hours optional, a decimal fraction of seconds allowed), read as
 * milliseconds.
 */
public final class ClockTime {
    public static final Companion Companion = new Companion();
    private static final Regex CLOCK_PATTERN = new Regex("(?:([0-9]+):)?([0-9]{1,2}):([0-9]{1,2})(?:\\.([0-9]{1,3}))?");

    private ClockTime() {
    }

    public static final class Companion {
        private Companion() {
        }

        /** Milliseconds, or null when the text is not a clock time. */
        public final Integer parse(String text) {
            MatchResult match = CLOCK_PATTERN.matchEntire(text.trim());
            if (match == null) {
                return null;
            }
            String hours = match.getGroupValues().get(1);
            String fraction = match.getGroupValues().get(4);
            long millis = ((hours.isEmpty() ? 0L : Long.parseLong(hours)) * 3600L
                    + Long.parseLong(match.getGroupValues().get(2)) * 60L
                    + Long.parseLong(match.getGroupValues().get(3))) * 1000L;
            if (!fraction.isEmpty()) {
                millis += Long.parseLong((fraction + "00").substring(0, 3));
            }
            return millis > Integer.MAX_VALUE ? null : (int) millis;
        }
    }
}

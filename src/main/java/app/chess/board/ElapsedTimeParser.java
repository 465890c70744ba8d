package app.chess.board;

import kotlin.text.MatchResult;
import kotlin.text.Regex;

/**
 * Reads a move comment that holds only the time spent on the move, [%emt 0:00:12], as
 * milliseconds.
 */
public final class ElapsedTimeParser {
    public static final ElapsedTimeParser INSTANCE = new ElapsedTimeParser();
    private static final Regex EMT_PATTERN = new Regex("\\s*\\[%emt\\s+([^\\]]+)\\]\\s*");

    private ElapsedTimeParser() {
    }

    /** Null when the comment is anything else. */
    public final Integer parseElapsedTime(String comment) {
        MatchResult match = EMT_PATTERN.matchEntire(comment);
        return match == null ? null : ClockTime.Companion.parse(match.getGroupValues().get(1));
    }
}

/*
 * Parses a two-period time control and checks period lookup by halfmove, the built-in classical
 * and championship controls, and clock-time parsing.
 */
package app.chess.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class TimeControl2Test {
    @Test
    public void parsesPeriods() {
        TimeControl2 classical = TimeControl2.COMPANION.parseOrNull("40/90+30 G/30+30", null);
        assertEquals(2, classical.getPeriods().length);
        assertEquals(classical, TimeControl2.getClassical());
        assertEquals("40/90+30 G/30+30", classical.toString());
        // With 40 moves in the first period, halfmove 80 lies in the second period, index 1.
        assertEquals(1, classical.periodIndexForHalfmove(80));
        // 78 halfmoves are 39 moves, so 1 of the first period's 40 remains.
        assertEquals(1, classical.remainingMovesForHalfmove(78));
        // A limited period must be followed by sudden death.
        assertNull(TimeControl2.COMPANION.parseOrNull("40/90", null));
        assertEquals(3, TimeControl2.getWorldChampionship().getPeriods().length);
        // 59 minutes 59.5 seconds is 3599.5 seconds, returned as 3599500 milliseconds.
        assertEquals(Integer.valueOf(3599500), ClockTime.Companion.parse("0:59:59.5"));
    }
}

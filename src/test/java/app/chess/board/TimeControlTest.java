/*
 * Parses single-period time controls and checks their fields, both printed forms and the null
 * result for text that is no time control.
 */
package app.chess.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class TimeControlTest {
    @Test
    public void parsesAndPrintsControls() {
        TimeControl classical = TimeControl.Companion.parse("40/90+30");
        assertEquals(40, classical.getMovesPerPeriod());
        // The base time of 90 minutes is held as 5400 seconds.
        assertEquals(5400, classical.getBaseSeconds());
        assertEquals(30, classical.getIncrementSeconds());
        assertEquals("G/5+3", TimeControl.Companion.parse("G/5+3").toString());
        assertEquals("5+3", TimeControl.Companion.parse("5+3").toShortString());
        assertNull(TimeControl.Companion.parseOrNull("five minutes"));
    }
}

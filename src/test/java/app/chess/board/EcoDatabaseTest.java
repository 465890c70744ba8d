/*
 * Plays moves from a start position into a list of positions and checks what EcoDatabase.match
 * reports for that list.
 */
package app.chess.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class EcoDatabaseTest {
    /**
     * Returns the start plus one position per move, each built from the one before with withMove,
     * so the list has moves.length + 1 entries.
     */
    private static List<Position> play(Position start, String... moves) throws Exception {
        List<Position> positions = new ArrayList<>();
        positions.add(start);
        Position position = start;
        for (String move : moves) {
            position = position.withMove(Move.factory.parse(move, position), false);
            positions.add(position);
        }
        return positions;
    }

    @Test
    public void namesTheLongestKnownOpening() throws Exception {
        EcoDatabase database = new EcoDatabase();
        EcoDatabase.MatchResult sicilian = database.match(play(Position.Companion.startPosition(), "e2e4", "c7c5", "g1f3", "a7a6"));
        assertEquals("B27 Sicilian Defence", sicilian.opening().name());
        // Four moves are played but plies is 3, so the named opening ends before the final a7a6.
        assertEquals(3, sicilian.plies());
        // Only games from the standard start are looked up.
        Position other = FenParser.INSTANCE.parse("4k3/8/8/8/8/8/4P3/4K3 w - - 0 1", false);
        assertNull(database.match(play(other, "e2e4")));
    }
}

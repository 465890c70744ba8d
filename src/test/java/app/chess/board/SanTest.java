/*
 * Parses moves in algebraic and coordinate notation against one FEN position and checks how each
 * prints back, covering disambiguation, castling, promotion and an ambiguous move.
 */
package app.chess.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class SanTest {
    @Test
    public void printsAndParsesSan() throws Exception {
        // White knights stand on b1 and f3 and can both reach d2; White may castle short, and the
        // b7 pawn can take the rook on a8.
        Position position = FenParser.INSTANCE.parse("r3k2r/1P6/8/8/8/5N2/8/RN2K2R w KQkq - 0 1", false);
        Move knight = Move.factory.parseLenient("Nbd2", position);
        assertEquals("b1d2", knight.toCoordinates());
        assertEquals("Nbd2", knight.toSan(position));
        Move castle = Move.factory.parseLenient("O-O", position);
        assertEquals("O-O", castle.toSan(position));
        assertEquals("e1g1", castle.toCoordinates());
        Move promotion = Move.factory.parseLenient("bxa8=N+", position);
        assertEquals("b7a8n", promotion.toCoordinates());
        // The lenient parse accepted the check sign, but a knight on a8 gives no check, so the
        // printed move has none.
        assertEquals("bxa8=N", promotion.toSan(position));
        assertEquals("e1g1", Move.factory.parse("e1g1", position).toCoordinates());
        // An XBoard engine's coordinate move with a lowercase bishop promotion.
        assertEquals("b7a8b", Move.factory.parseLenient("b7a8b", position).toCoordinates());
        // Both knights reach d2, so the plain piece move is ambiguous.
        assertNull(Move.factory.parseLenient("Nd2", position));
    }
}

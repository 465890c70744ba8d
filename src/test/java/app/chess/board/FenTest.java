/*
 * Round-trips FEN strings through FenParser and FenWriter. It also checks which positions the
 * parser and ValidationKt.validate reject.
 */
package app.chess.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FenTest {
    @Test
    public void readsAndWritesFen() {
        String start = "rnbqkbnr/pppppppp/8/8/8/8/PPPPPPPP/RNBQKBNR w KQkq - 0 1";
        // Parsing and writing the start FEN must give back the same text, field for field.
        assertEquals(start, FenWriter.toFen(FenParser.INSTANCE.parse(start, false)));
        String afterE4 = "rnbqkbnr/pppppppp/8/8/4P3/8/PPPP1PPP/RNBQKBNR b KQkq - 0 1";
        // No black pawn can take on e3, so the en passant square is dropped.
        assertEquals(afterE4, FenWriter.toFen(FenParser.INSTANCE.parse("rnbqkbnr/pppppppp/8/8/4P3/8/PPPP1PPP/RNBQKBNR b KQkq e3 0 1", false)));
    }

    @Test
    public void keepsChess960RookFiles() {
        String fen = "bqnb1rkr/pp3ppp/3ppn2/2p5/5P2/P2P4/NPP1P1PP/BQ1BNRKR w HFhf - 2 9";
        Position position = FenParser.INSTANCE.parse(fen, false);
        assertTrue(position.isChess960());
        // Writing back the HFhf castling field unchanged shows the parsed position keeps its rook
        // files.
        assertEquals(fen, FenWriter.toFen(position));
    }

    @Test
    public void rejectsIllegalPositions() {
        // Parsing with true lets these invalid positions through, so validate can name each error.
        // With false, the same text parses to null.
        assertEquals(PositionValidator.ValidationError.KINGS_NEXT_TO_EACHOTHER,
                ValidationKt.validate(FenParser.INSTANCE.parse("8/8/8/3kK3/8/8/8/8 w - - 0 1", true)));
        assertEquals(PositionValidator.ValidationError.BLACK_NONACTIVE_AND_IN_CHECK,
                ValidationKt.validate(FenParser.INSTANCE.parse("4k3/8/8/8/8/8/4R3/4K3 w - - 0 1", true)));
        assertEquals(PositionValidator.ValidationError.INCONSISTENT_CASTLE_RIGHTS,
                ValidationKt.validate(FenParser.INSTANCE.parse("4k3/8/8/8/8/8/8/4K3 w K - 0 1", true)));
        assertNull(FenParser.INSTANCE.parse("8/8/8/3kK3/8/8/8/8 w - - 0 1", false));
        // Text that is not FEN gives null, not an exception.
        assertNull(FenParser.INSTANCE.parse("not a fen", false));
    }
}

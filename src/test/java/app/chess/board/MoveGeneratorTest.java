/*
 * Checks MoveGenerator against expected move counts. perft follows every legal move sequence to a
 * given depth and counts the leaf positions, and statusFor classifies positions as checkmate,
 * stalemate or normal.
 */
package app.chess.board;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MoveGeneratorTest {
    /**
     * Depth 0 counts the position itself as one leaf, so depth 1 gives the number of legal moves,
     * for example 20 from the start.
     */
    private static long perft(Position position, int depth) {
        if (depth == 0) {
            return 1;
        }
        long nodes = 0;
        for (Move move : MoveGenerator.INSTANCE.legalMoves(position)) {
            // Every child is built by withMove on the same parent. The totals hold only if
            // withMove leaves the parent unchanged.
            nodes += perft(position.withMove(move, false), depth - 1);
        }
        return nodes;
    }

    private static Position fen(String fen) {
        return FenParser.INSTANCE.parse(fen, false);
    }

    @Test
    public void countsLegalMoves() {
        Position start = Position.Companion.startPosition();
        assertEquals(20, MoveGenerator.INSTANCE.legalMoves(start).size());
        // Depth 2 from the start gives 20 × 20 = 400 positions, and their replies total 8902
        // leaves at depth 3.
        assertEquals(8902, perft(start, 3));
        // Castling both ways, en passant, promotions and pins.
        Position kiwipete = fen("r3k2r/p1ppqpb1/bn2pnp1/3PN3/1p2P3/2N2Q1p/PPPBBPPP/R3K2R w KQkq - 0 1");
        assertEquals(48, MoveGenerator.INSTANCE.legalMoves(kiwipete).size());
        assertEquals(2039, perft(kiwipete, 2));
        // En passant that would expose the king along the rank.
        assertEquals(2812, perft(fen("8/2p5/3p4/KP5r/1R3p1k/8/4P1P1/8 w - - 0 1"), 3));
        // Chess960 castling with the king next to its rook.
        assertEquals(528, perft(fen("bqnb1rkr/pp3ppp/3ppn2/2p5/5P2/P2P4/NPP1P1PP/BQ1BNRKR w HFhf - 2 9"), 2));
    }

    @Test
    public void detectsMateAndStalemate() {
        Position mated = fen("rnb1kbnr/pppp1ppp/8/4p3/6Pq/5P2/PPPPP2P/RNBQKBNR w KQkq - 1 3");
        // statusFor takes the legal moves already generated, so the list passed must belong to the
        // same position.
        assertEquals(GameEndState.CHECKMATE, MoveGenerator.INSTANCE.statusFor(mated, MoveGenerator.INSTANCE.legalMoves(mated)));
        Position stalemate = fen("7k/5Q2/6K1/8/8/8/8/8 b - - 0 1");
        assertEquals(GameEndState.STALEMATE, MoveGenerator.INSTANCE.statusFor(stalemate, MoveGenerator.INSTANCE.legalMoves(stalemate)));
        Position start = Position.Companion.startPosition();
        assertEquals(GameEndState.NORMAL, MoveGenerator.INSTANCE.statusFor(start, MoveGenerator.INSTANCE.legalMoves(start)));
    }
}

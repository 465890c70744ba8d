/*
 * Builds positions from FEN or from a sequence of moves. It checks the GameResult that
 * GameResult.COMPANION.create derives from the position history and the legal moves of the last
 * position.
 */
package app.chess.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;

public class GameResultTest {
    /**
     * Passes UNFINISHED as the outcome so far and the legal moves of the last position. A null
     * result means the game goes on.
     */
    private static GameResult resultOf(List<Position> positions) {
        return GameResult.COMPANION.create(positions, GameOutcome.UNFINISHED, true,
                MoveGenerator.INSTANCE.legalMoves(positions.get(positions.size() - 1)));
    }

    @Test
    public void findsResults() throws Exception {
        Position mated = FenParser.INSTANCE.parse("rnb1kbnr/pppp1ppp/8/4p3/6Pq/5P2/PPPPP2P/RNBQKBNR w KQkq - 1 3", false);
        assertEquals(new GameResult(GameOutcome.BLACK_WINS, Termination.CHECKMATE), resultOf(Collections.singletonList(mated)));
        Position stalemate = FenParser.INSTANCE.parse("7k/5Q2/6K1/8/8/8/8/8 b - - 0 1", false);
        assertEquals(new GameResult(GameOutcome.DRAW, Termination.STALEMATE), resultOf(Collections.singletonList(stalemate)));
        // A halfmove clock of 100 means fifty moves by each side with no capture or pawn move,
        // which ends the game in a draw.
        Position fifty = FenParser.INSTANCE.parse("4k3/8/8/8/8/8/8/4K2R b - - 100 80", false);
        assertEquals(new GameResult(GameOutcome.DRAW, Termination.FIFTY_MOVE_RULE), resultOf(Collections.singletonList(fifty)));

        List<Position> positions = new ArrayList<>();
        positions.add(Position.Companion.startPosition());
        // The knights go out and back twice, so the start position occurs for the third time only
        // after the eighth move.
        String[] shuffle = {"g1f3", "g8f6", "f3g1", "f6g8", "g1f3", "g8f6", "f3g1", "f6g8"};
        for (int i = 0; i < shuffle.length; i++) {
            Position last = positions.get(positions.size() - 1);
            // Before the last move is added, the start has occurred only twice, at the first entry
            // and after four moves, so no result is expected yet.
            if (i == shuffle.length - 1) {
                assertNull(resultOf(positions));
            }
            positions.add(last.withMove(Move.factory.parse(shuffle[i], last), true));
        }
        assertEquals(new GameResult(GameOutcome.DRAW, Termination.THREEFOLD_REPETITION), resultOf(positions));
    }
}

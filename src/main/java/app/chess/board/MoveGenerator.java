/*
 * Single shared entry point for move generation. legalMoves delegates to one static AttackFinder,
 * and statusFor classifies a position from a move list the caller has already generated.
 */
package app.chess.board;

import java.util.List;

public final class MoveGenerator {

    public static final MoveGenerator INSTANCE = new MoveGenerator();

    private static final AttackFinder rules = new AttackFinder();

    private MoveGenerator() {
    }

    public final List<Move> legalMoves(Position pos) {
        return rules.generateMoves(pos);
    }

    public final GameEndState statusFor(Position pos, List<Move> legalMoves) {

        // No legal moves means checkmate when in check, otherwise stalemate.
        if (legalMoves.isEmpty())
            return isInCheck(pos) ? GameEndState.CHECKMATE : GameEndState.STALEMATE;
        else
            return GameEndState.NORMAL;

    }

    public final boolean isInCheck(Position pos) {
        return AttackFinder.isInCheck(pos);
    }

}

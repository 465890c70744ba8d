/*
 * Pairs a move with a position in final fields that the constructor sets and the getters only
 * read.
 */
package app.chess.board;

public final class PositionAndMove {
    private final Move move;
    private final Position board;

    public PositionAndMove(Move move, Position board) {
        this.move = move;
        this.board = board;
    }

    public final Position getBoard() {
        return this.board;
    }

    public final Move getMove() {
        return this.move;
    }
}

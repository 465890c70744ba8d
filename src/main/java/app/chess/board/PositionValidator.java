/*
 * Checks a chess position for consistency and reports the first problem found as a
 * ValidationError, or NONE when there is none. validate runs its checks in a fixed order: king
 * counts, king adjacency, the side not to move being in check, the number and kinds of checkers,
 * pawn counts and placement, the en passant square, promoted-piece counts, castling rights, and
 * finally the halfmove clock and move number. The castle-right checks are public so callers can
 * test them on their own, and the single shared instance holds no state.
 */
package app.chess.board;

import com.pelnoria.apeapp.core.Assertions;
import java.util.List;

public final class PositionValidator {
    public static final PositionValidator instance = new PositionValidator();

    private PositionValidator() {
    }

    /**
     * Each knight, bishop or rook beyond two, and each queen beyond one, must come from a promoted
     * pawn, so every one of them lowers the number of pawns the side may still have below eight.
     * For example, three queens and seven pawns give 8 - 2 = 6 allowed pawns, and 7 > 6 reports
     * too many.
     */
    private final boolean hasTooManyPromotedPieces(Position position, Side side) {
        int maxPromotions = 8
                - Math.max(0, position.countPieces(side.getKnight()) - 2)
                - Math.max(0, position.countPieces(side.getBishop()) - 2)
                - Math.max(0, position.countPieces(side.getRook()) - 2)
                - Math.max(0, position.countPieces(side.getQueen()) - 1);
        return position.countPieces(side.getPawn()) > maxPromotions;
    }

    /**
     * A value of -1 means there is no en passant square and is always accepted. Otherwise the
     * square must be empty, lie on the proper rank and have the right pawn in front of it, and
     * some legal move of the side to move must reach it.
     */
    private final boolean isEnPassantLegal(Position position) {
        Position.Companion moveType = Position.Companion;

        if (position.getEnPassantSquare() == -1) {
            return true;
        }
        if (position.pieceAt(position.getEnPassantSquare()) != Piece.NONE) {
            return false;
        }

        if (position.isWhiteToMove()) {
            // With White to move, the target must be on rank index 5. The square 8 above it, where
            // Black's pawn started, must be empty, and the square 8 below must hold the black pawn
            // that moved past.
            if (moveType.rankOf(position.getEnPassantSquare()) != 5) {
                return false;
            }
            if (position.pieceAt(position.getEnPassantSquare() + 8) != Piece.NONE) {
                return false;
            }
            if (position.pieceAt(position.getEnPassantSquare() - 8) != Piece.BLACK_PAWN) {
                return false;
            }
        } else {
            // Mirror of the White case: rank index 2, empty square below, white pawn above.
            if (moveType.rankOf(position.getEnPassantSquare()) != 2) {
                return false;
            }
            if (position.pieceAt(position.getEnPassantSquare() - 8) != Piece.NONE) {
                return false;
            }
            if (position.pieceAt(position.getEnPassantSquare() + 8) != Piece.WHITE_PAWN) {
                return false;
            }
        }

        // Full legal-move generation runs only after the cheap square checks have passed. A move
        // onto the square counts only when a pawn of the side to move makes it, so a target that
        // no pawn can actually capture on is rejected.
        List<Move> moves = MoveGenerator.INSTANCE.legalMoves(position);

        for (Move move : moves) {
            if (move.getTo() != position.getEnPassantSquare()) {
                continue;
            }
            if (position.pieceAt(move.getFrom()) != (position.isWhiteToMove() ? Piece.WHITE_PAWN : Piece.BLACK_PAWN)) {
                continue;
            }
            return true;
        }

        return false;
    }

    /**
     * Tests whether the king of the side not to move is attacked by the side to move, which no
     * legal move can leave behind.
     */
    private final boolean isOpponentInCheck(Position position) {
        return AttackFinder.isSquareAttacked(position, position.getKingSquare(!position.isWhiteToMove()), position.getSideToMove());
    }

    /**
     * Returns at the first failing check, so a position with several faults reports only the
     * earliest one in this order.
     */
    public final ValidationError validate(Position position) {
        if (position.countPieces(Piece.WHITE_KING) == 0) {
            return ValidationError.NO_WHITE_KING;
        }
        if (position.countPieces(Piece.WHITE_KING) > 1) {
            return ValidationError.TOO_MANY_WHITE_KINGS;
        }
        if (position.countPieces(Piece.BLACK_KING) == 0) {
            return ValidationError.NO_BLACK_KING;
        }
        if (position.countPieces(Piece.BLACK_KING) > 1) {
            return ValidationError.TOO_MANY_BLACK_KINGS;
        }

        // The four king-count checks above leave exactly one king per side, so both king squares
        // must be known here.
        Assertions.check(position.getWhiteKingSquare() != -1);
        Assertions.check(position.getBlackKingSquare() != -1);

        Position.Companion moveType = Position.Companion;
        // Kings touch, diagonals included, when both their file and rank differ by at most one.
        // For example, files 4 and 5 with ranks 0 and 1 are adjacent.
        if (Math.abs(moveType.fileOf(position.getWhiteKingSquare()) - moveType.fileOf(position.getBlackKingSquare())) <= 1
                && Math.abs(moveType.rankOf(position.getWhiteKingSquare()) - moveType.rankOf(position.getBlackKingSquare())) <= 1) {
            return ValidationError.KINGS_NEXT_TO_EACHOTHER;
        }

        if (isOpponentInCheck(position)) {
            return position.isWhiteToMove() ? ValidationError.BLACK_NONACTIVE_AND_IN_CHECK : ValidationError.WHITE_NONACTIVE_AND_IN_CHECK;
        }

        // Three or more checkers can never be legal. With exactly two, the pairings listed below
        // are rejected in either order, and any other pair passes on.
        List<Piece> checkers = AttackFinder.checkingPieces(position);
        if (checkers.size() > 2) {
            return position.isWhiteToMove() ? ValidationError.TOO_MANY_WHITE_CHECKS : ValidationError.TOO_MANY_BLACK_CHECKS;
        }
        if (checkers.size() == 2) {
            Piece piece0 = checkers.get(0);
            Piece piece1 = checkers.get(1);

            if (piece0.isPawn() && piece1.isPawn()) {
                return position.isWhiteToMove() ? ValidationError.WHITE_CHECKED_BY_TWO_PAWNS : ValidationError.BLACK_CHECKED_BY_TWO_PAWNS;
            }
            if ((piece0.isPawn() && piece1.isBishop() || piece0.isBishop() && piece1.isPawn())) {
                return position.isWhiteToMove() ? ValidationError.WHITE_CHECKED_BY_PAWN_AND_BISHOP : ValidationError.BLACK_CHECKED_BY_PAWN_AND_BISHOP;
            }
            if (piece0.isPawn() && piece1.isKnight() || piece0.isKnight() && piece1.isPawn()) {
                return position.isWhiteToMove() ? ValidationError.WHITE_CHECKED_BY_PAWN_AND_KNIGHT : ValidationError.BLACK_CHECKED_BY_PAWN_AND_KNIGHT;
            }
            if (piece0.isBishop() && piece1.isBishop()) {
                return position.isWhiteToMove() ? ValidationError.WHITE_CHECKED_BY_TWO_BISHOPS : ValidationError.BLACK_CHECKED_BY_TWO_BISHOPS;
            }
            if (piece0.isKnight() && piece1.isKnight()) {
                return position.isWhiteToMove() ? ValidationError.WHITE_CHECKED_BY_TWO_KNIGHTS : ValidationError.BLACK_CHECKED_BY_TWO_KNIGHTS;
            }
        }

        if (position.countPieces(Piece.WHITE_PAWN) > 8) {
            return ValidationError.TOO_MANY_WHITE_PAWNS;
        }
        if (position.countPieces(Piece.BLACK_PAWN) > 8) {
            return ValidationError.TOO_MANY_BLACK_PAWNS;
        }

        // Scans every file on rank indices 0 and 7. On each file a white pawn is tested first, so
        // a file holding pawns of both colours reports White.
        for (int x = 0; x < 8; x++) {
            if (position.pieceAt(x, 0) == Piece.WHITE_PAWN || position.pieceAt(x, 7) == Piece.WHITE_PAWN) {
                return ValidationError.WHITE_PAWN_ON_EDGE_RANK;
            }
            if (position.pieceAt(x, 0) == Piece.BLACK_PAWN || position.pieceAt(x, 7) == Piece.BLACK_PAWN) {
                return ValidationError.BLACK_PAWN_ON_EDGE_RANK;
            }
        }

        if (!isEnPassantLegal(position)) {
            return ValidationError.ILLEGAL_EN_PASSANT_SQUARE;
        }
        if (hasTooManyPromotedPieces(position, Side.WHITE)) {
            return ValidationError.WHITE_HAS_TOO_MANY_PROMOTED_PIECES;
        }
        if (hasTooManyPromotedPieces(position, Side.BLACK)) {
            return ValidationError.BLACK_HAS_TOO_MANY_PROMOTED_PIECES;
        }
        if (!hasValidCastleRights(position)) {
            return ValidationError.INCONSISTENT_CASTLE_RIGHTS;
        }
        // A double pawn push resets the halfmove clock, so an en passant square with a clock other
        // than zero is contradictory.
        if (!(position.getEnPassantSquare() == -1 || position.getHalfMoveClock() == 0)) {
            return ValidationError.EN_PASSANT_WITH_NONZERO_HALFMOVE;
        }
        // The clock cannot exceed the plies played: 2(n-1) at move n with White to move, plus one
        // with Black to move. For example, move 3 with Black to move allows at most 5. This bound
        // runs before the negative-clock and move-number checks, so a move number of 0 can fail
        // here first.
        if (position.getHalfMoveClock() > (position.getFullMoveNumber() - 1) * 2 + (position.isWhiteToMove() ? 0 : 1)) {
            return ValidationError.HALFMOVE_CLOCK_IMPOSSIBLE_FOR_MOVE_NUMBER;
        }
        if (position.getHalfMoveClock() < 0) {
            return ValidationError.NEGATIVE_HALFMOVE_CLOCK;
        }
        if (position.getFullMoveNumber() < 1) {
            return ValidationError.MOVE_NUMBER_LESS_THAN_ONE;
        }

        return ValidationError.NONE;
    }

    /**
     * All four rights must pass, and a side or wing without the right passes automatically.
     */
    public final boolean hasValidCastleRights(Position position) {
        return isQueensideCastleValid(position, true) && isQueensideCastleValid(position, false)
                && isKingsideCastleValid(position, true) && isKingsideCastleValid(position, false);
    }

    /**
     * In Chess960 the side's kingside rook square must be set (not -1) and hold that side's rook,
     * and the king must stand on the back rank. In standard chess the rook must be on file 7 and
     * the king on file 4 of the back rank.
     */
    public final boolean isKingsideCastleValid(Position position, boolean isWhite) {
        int backRank;

        if (isWhite ? !position.hasWhiteKingsideRight() : !position.hasBlackKingsideRight()) {
            return true;
        }

        Piece rook = isWhite ? Piece.WHITE_ROOK : Piece.BLACK_ROOK;
        if (isWhite) {
            backRank = 0;
        } else {
            backRank = 7;
        }

        if (position.isChess960()) {
            int rookSquare = position.kingsideRookSquare(isWhite);
            return rookSquare != -1 && position.pieceAt(rookSquare) == rook && Position.Companion.rankOf(position.getKingSquare(isWhite)) == backRank;
        }

        Piece king = isWhite ? Piece.WHITE_KING : Piece.BLACK_KING;
        return position.pieceAt(7, backRank) == rook && position.pieceAt(4, backRank) == king;
    }

    /**
     * Same rules as the kingside check, but using the queenside rook square, and file 0 for the
     * rook in standard chess.
     */
    public final boolean isQueensideCastleValid(Position position, boolean isWhite) {
        int backRank;

        if (isWhite ? !position.hasWhiteQueensideRight() : !position.hasBlackQueensideRight()) {
            return true;
        }

        Piece rook = isWhite ? Piece.WHITE_ROOK : Piece.BLACK_ROOK;
        if (isWhite) {
            backRank = 0;
        } else {
            backRank = 7;
        }

        if (position.isChess960()) {
            int rookSquare = position.queensideRookSquare(isWhite);
            return rookSquare != -1 && position.pieceAt(rookSquare) == rook && Position.Companion.rankOf(position.getKingSquare(isWhite)) == backRank;
        }

        Piece king = isWhite ? Piece.WHITE_KING : Piece.BLACK_KING;
        return position.pieceAt(0, backRank) == rook && position.pieceAt(4, backRank) == king;
    }

    /**
     * Result codes of validate, where NONE means every check passed. Many faults come in White and
     * Black forms so that the report names the side at fault.
     */
    public enum ValidationError {
        NONE,
        NO_WHITE_KING,
        TOO_MANY_WHITE_KINGS,
        NO_BLACK_KING,
        TOO_MANY_BLACK_KINGS,
        KINGS_NEXT_TO_EACHOTHER,
        WHITE_NONACTIVE_AND_IN_CHECK,
        BLACK_NONACTIVE_AND_IN_CHECK,
        TOO_MANY_WHITE_CHECKS,
        TOO_MANY_BLACK_CHECKS,
        WHITE_CHECKED_BY_TWO_PAWNS,
        BLACK_CHECKED_BY_TWO_PAWNS,
        WHITE_CHECKED_BY_PAWN_AND_BISHOP,
        BLACK_CHECKED_BY_PAWN_AND_BISHOP,
        WHITE_CHECKED_BY_PAWN_AND_KNIGHT,
        BLACK_CHECKED_BY_PAWN_AND_KNIGHT,
        WHITE_CHECKED_BY_TWO_BISHOPS,
        BLACK_CHECKED_BY_TWO_BISHOPS,
        WHITE_CHECKED_BY_TWO_KNIGHTS,
        BLACK_CHECKED_BY_TWO_KNIGHTS,
        TOO_MANY_WHITE_PAWNS,
        TOO_MANY_BLACK_PAWNS,
        WHITE_PAWN_ON_EDGE_RANK,
        BLACK_PAWN_ON_EDGE_RANK,
        ILLEGAL_EN_PASSANT_SQUARE,
        WHITE_HAS_TOO_MANY_PROMOTED_PIECES,
        BLACK_HAS_TOO_MANY_PROMOTED_PIECES,
        INCONSISTENT_CASTLE_RIGHTS,
        EN_PASSANT_WITH_NONZERO_HALFMOVE,
        HALFMOVE_CLOCK_IMPOSSIBLE_FOR_MOVE_NUMBER,
        NEGATIVE_HALFMOVE_CLOCK,
        MOVE_NUMBER_LESS_THAN_ONE
    }
}

/*
 * Answers move, check and attack queries for a Position by testing each piece's file and rank
 * offsets against a target square, and keeps no tables or state of its own. Squares split as file
 * = square & 7 and rank = square >> 3. generateMoves gathers pseudo-legal moves through
 * addPieceMoves and its step, slide and pawn helpers. It plays each move with Position.withMove
 * and keeps it only if isSquareAttacked finds the mover's king unattacked. Castling is appended
 * last by addCastling, which runs its own path and attack checks.
 */
package app.chess.board;

import java.util.ArrayList;
import java.util.List;

/**
 * Legal move generation and attack detection. Moves are generated pseudo-legally and kept when
 * the mover's king is not attacked afterwards. Castling follows the Chess960 rule, which also
 * covers standard chess: every square the king and the rook cross must be free (but for the two
 * castling pieces) and the king may not start on, cross or land on an attacked square.
 */
public final class AttackFinder {
    /**
     * Each array is read as (file delta, rank delta) pairs: eight knight jumps, eight king steps,
     * then four orthogonal and four diagonal unit directions. Working in files and ranks rather
     * than raw square offsets lets addSteps and addSlides reject a move that would run off one
     * edge and wrap onto the other.
     */
    private static final int[] KNIGHT_STEPS = {-2, -1, -2, 1, -1, -2, -1, 2, 1, -2, 1, 2, 2, -1, 2, 1};
    private static final int[] KING_STEPS = {-1, -1, -1, 0, -1, 1, 0, -1, 0, 1, 1, -1, 1, 0, 1, 1};
    private static final int[] ROOK_DIRS = {1, 0, -1, 0, 0, 1, 0, -1};
    private static final int[] BISHOP_DIRS = {1, 1, 1, -1, -1, 1, -1, -1};

    public AttackFinder() {
    }

    /**
     * Legal moves come out in piecesOf order, each piece's moves in generation order, then
     * kingside castling before queenside.
     */
    public final List<Move> generateMoves(Position pos) {
        List<Move> pseudo = new ArrayList<>(48);
        Side side = pos.getSideToMove();
        for (Position.PieceSquare pieceSquare : pos.piecesOf(side)) {
            addPieceMoves(pos, pieceSquare.getPiece(), pieceSquare.getSquare(), pseudo);
        }
        // The two spare slots hold the castling moves added after the loop.
        List<Move> legal = new ArrayList<>(pseudo.size() + 2);
        for (Move move : pseudo) {
            // The king square is read from the position after the move, because a king move
            // changes it. A move survives only if no enemy piece attacks that square then, which
            // rejects both moving into check and moving a pinned piece.
            Position next = pos.withMove(move, false);
            if (!isSquareAttacked(next, next.getKingSquare(side == Side.WHITE), side.opposite())) {
                legal.add(move);
            }
        }
        // Castling bypasses the withMove filter above; addCastling instead tests every square the
        // king stands on from start to destination.
        addCastling(pos, true, legal);
        addCastling(pos, false, legal);
        return legal;
    }

    /** True when the side to move is in check. */
    public static boolean isInCheck(Position pos) {
        int king = pos.getKingSquare();
        // A position without a king of the side to move (king square -1) counts as not in check.
        return king != -1 && isSquareAttacked(pos, king, pos.getSideToMove().opposite());
    }

    /** The pieces giving check to the side to move. */
    public static List<Piece> checkingPieces(Position pos) {
        List<Piece> checkers = new ArrayList<>(2);
        int king = pos.getKingSquare();
        if (king == -1) {
            return checkers;
        }
        Side by = pos.getSideToMove().opposite();
        for (Position.PieceSquare pieceSquare : pos.piecesOf(by)) {
            // Every attacker is collected, so a double check yields two pieces.
            if (attacks(pos, pieceSquare.getPiece(), pieceSquare.getSquare(), king)) {
                checkers.add(pieceSquare.getPiece());
            }
        }
        return checkers;
    }

    /**
     * The square's own occupant is ignored, so this works for empty and occupied squares alike.
     * Cost grows with the number of pieces the attacking side has.
     */
    public static boolean isSquareAttacked(Position pos, int square, Side by) {
        for (Position.PieceSquare pieceSquare : pos.piecesOf(by)) {
            if (attacks(pos, pieceSquare.getPiece(), pieceSquare.getSquare(), square)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Decides from the file and rank differences alone whether the piece hits target, touching the
     * board only through clearLine for sliders. Example: a knight on g1 (6) against f3 (21) gives
     * df = -1 and dr = 2, and |df*dr| = 2 holds only for the (1,2) and (2,1) shapes.
     */
    private static boolean attacks(Position pos, Piece piece, int from, int target) {
        int df = (target & 7) - (from & 7);
        int dr = (target >> 3) - (from >> 3);
        switch (piece.getPieceType()) {
            case PAWN:
                // A pawn attacks one file aside and one rank forward (upward for white, downward
                // for black), whether or not the target is occupied. Straight pushes never count
                // as attacks.
                return Math.abs(df) == 1 && dr == (piece.isWhite() ? 1 : -1);
            case KNIGHT:
                return Math.abs(df * dr) == 2;
            case KING:
                // The from != target tests stop a piece from attacking its own square. For the
                // bishop, df != 0 does the same job.
                return from != target && Math.abs(df) <= 1 && Math.abs(dr) <= 1;
            case ROOK:
                return (df == 0 || dr == 0) && from != target && clearLine(pos, from, df, dr);
            case BISHOP:
                return Math.abs(df) == Math.abs(dr) && df != 0 && clearLine(pos, from, df, dr);
            case QUEEN:
                return (df == 0 || dr == 0 || Math.abs(df) == Math.abs(dr)) && from != target && clearLine(pos, from, df, dr);
            default:
                return false;
        }
    }

    /** True when no piece stands strictly between from and from + (df, dr) on a straight line. */
    private static boolean clearLine(Position pos, int from, int df, int dr) {
        // Callers pass only straight-line offsets, so signum stepping lands exactly on the line.
        // Squares 1 to steps-1 are checked and the target itself is not, so it may hold the
        // attacked piece. Example: a rook from a1 to a8 tests a2 through a7.
        int steps = Math.max(Math.abs(df), Math.abs(dr));
        int sf = Integer.signum(df);
        int sr = Integer.signum(dr);
        for (int i = 1; i < steps; i++) {
            if (pos.pieceAt((from & 7) + sf * i, (from >> 3) + sr * i) != Piece.NONE) {
                return false;
            }
        }
        return true;
    }

    private static void addPieceMoves(Position pos, Piece piece, int from, List<Move> moves) {
        switch (piece.getPieceType()) {
            case PAWN:
                addPawnMoves(pos, piece, from, moves);
                break;
            case KNIGHT:
                addSteps(pos, piece, from, KNIGHT_STEPS, moves);
                break;
            case KING:
                addSteps(pos, piece, from, KING_STEPS, moves);
                break;
            case ROOK:
                addSlides(pos, piece, from, ROOK_DIRS, moves);
                break;
            case BISHOP:
                addSlides(pos, piece, from, BISHOP_DIRS, moves);
                break;
            case QUEEN:
                addSlides(pos, piece, from, ROOK_DIRS, moves);
                addSlides(pos, piece, from, BISHOP_DIRS, moves);
                break;
            default:
                break;
        }
    }

    private static void addSteps(Position pos, Piece piece, int from, int[] steps, List<Move> moves) {
        for (int i = 0; i < steps.length; i += 2) {
            int file = (from & 7) + steps[i];
            int rank = (from >> 3) + steps[i + 1];
            // An empty square or an enemy piece gives a move; an own piece gives none.
            if (file >= 0 && file < 8 && rank >= 0 && rank < 8) {
                Piece target = pos.pieceAt(file, rank);
                if (target == Piece.NONE || target.getColor() != piece.getColor()) {
                    moves.add(new Move(from, rank * 8 + file, Piece.NONE));
                }
            }
        }
    }

    private static void addSlides(Position pos, Piece piece, int from, int[] dirs, List<Move> moves) {
        for (int i = 0; i < dirs.length; i += 2) {
            int file = (from & 7) + dirs[i];
            int rank = (from >> 3) + dirs[i + 1];
            // An own piece stops the ray before its square, while an enemy piece is added as a
            // capture and then stops it.
            while (file >= 0 && file < 8 && rank >= 0 && rank < 8) {
                Piece target = pos.pieceAt(file, rank);
                if (target != Piece.NONE && target.getColor() == piece.getColor()) {
                    break;
                }
                moves.add(new Move(from, rank * 8 + file, Piece.NONE));
                if (target != Piece.NONE) {
                    break;
                }
                file += dirs[i];
                rank += dirs[i + 1];
            }
        }
    }

    private static void addPawnMoves(Position pos, Piece pawn, int from, List<Move> moves) {
        Side side = pawn.getColor();
        int forward = side == Side.WHITE ? 8 : -8;
        int rank = from >> 3;
        int file = from & 7;
        int one = from + forward;
        if (one >= 0 && one < 64 && pos.pieceAt(one) == Piece.NONE) {
            addPawnMove(side, from, one, moves);
            int two = one + forward;
            // A double push needs the square one step forward empty, as the enclosing test
            // ensures, and the pawn on the rank next to its back rank. It can never reach the
            // promotion rank, so it skips addPawnMove.
            if (rank == side.getBackRank() + (side == Side.WHITE ? 1 : -1) && pos.pieceAt(two) == Piece.NONE) {
                moves.add(new Move(from, two, Piece.NONE));
            }
        }
        for (int df = -1; df <= 1; df += 2) {
            // The file bound stops captures across the board edge. Without it, an h2 pawn (15)
            // would get one = 23 and one + 1 = 24, which is a4.
            if (file + df < 0 || file + df > 7 || one < 0 || one >= 64) {
                continue;
            }
            int to = one + df;
            Piece target = pos.pieceAt(to);
            // En passant needs the capture square to equal the recorded en passant square and be
            // empty, since the pawn being taken does not stand on it.
            if ((target != Piece.NONE && target.getColor() != side) || (to == pos.getEnPassantSquare() && target == Piece.NONE)) {
                addPawnMove(side, from, to, moves);
            }
        }
    }

    private static void addPawnMove(Side side, int from, int to, List<Move> moves) {
        // A move onto the promotion rank becomes four moves, one per promotion piece, queen first.
        if ((to >> 3) == side.getPromotionRank()) {
            moves.add(new Move(from, to, side.getQueen()));
            moves.add(new Move(from, to, side.getRook()));
            moves.add(new Move(from, to, side.getBishop()));
            moves.add(new Move(from, to, side.getKnight()));
        } else {
            moves.add(new Move(from, to, Piece.NONE));
        }
    }

    private static void addCastling(Position pos, boolean kingside, List<Move> moves) {
        boolean white = pos.isWhiteToMove();
        boolean right = white
                ? (kingside ? pos.hasWhiteKingsideRight() : pos.hasWhiteQueensideRight())
                : (kingside ? pos.hasBlackKingsideRight() : pos.hasBlackQueensideRight());
        if (!right) {
            return;
        }
        Side side = pos.getSideToMove();
        int rank = side.getBackRank();
        int king = pos.getKingSquare(white);
        int rook = kingside ? pos.kingsideRookSquare(white) : pos.queensideRookSquare(white);
        // The right alone is not enough: the king must be on its back rank, and the real king and
        // rook must stand on the expected squares. A Chess960 rook file that was never set yields
        // -1 here and ends the search.
        if (king == -1 || rook == -1 || (king >> 3) != rank || pos.pieceAt(king) != side.getKing() || pos.pieceAt(rook) != side.getRook()) {
            return;
        }
        int kingTo = rank * 8 + (kingside ? 6 : 2);
        int rookTo = rank * 8 + (kingside ? 5 : 3);
        // Example, white queenside in standard chess: the king goes from 4 to 2 and the rook from
        // 0 to 3. The rook's path makes b1, c1 and d1 all need to be free, although the king never
        // crosses b1.
        if (!pathFree(pos, king, kingTo, king, rook) || !pathFree(pos, rook, rookTo, king, rook)) {
            return;
        }
        Side enemy = side.opposite();
        // Tests the king's start, each square it crosses and kingTo. If a Chess960 king already
        // stands on kingTo, step is 0 and only that one square is tested before the break.
        int step = Integer.signum(kingTo - king);
        for (int square = king; ; square += step) {
            if (isSquareAttacked(pos, square, enemy)) {
                return;
            }
            if (square == kingTo) {
                break;
            }
        }
        moves.add(kingside ? Move.factory.kingsideMove(pos) : Move.factory.queensideMove(pos));
    }

    /** Every square from from to to (both included) is empty or holds one of the castling pieces. */
    private static boolean pathFree(Position pos, int from, int to, int king, int rook) {
        // When from equals to, step is 0 and the loop tests that single square and returns, so it
        // cannot spin forever.
        int step = Integer.signum(to - from);
        for (int square = from; ; square += step) {
            if (square != king && square != rook && pos.pieceAt(square) != Piece.NONE) {
                return false;
            }
            if (square == to) {
                return true;
            }
        }
    }
}

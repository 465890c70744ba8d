package app.chess.board;

import java.util.List;

/**
 * A chess position: board, side to move, castling rights (with the Chess960 rook files shared by
 * both colours), en passant square, move counters and the two clock times. Squares run from 0
 * (a1) to 63 (h8), square = rank * 8 + file. Tree nodes of a game hold positions, one per move.
 */
public abstract class Position implements Annotation2 {
    public static final Position.Companion Companion = new Position.Companion();

    public abstract int getFullMoveNumber();

    public abstract int getCastlingRights();

    /** Queenside rook file in Chess960, -1 when not set. */
    public abstract int getFirstRookFile();

    /** Kingside rook file in Chess960, -1 when not set. */
    public abstract int getSecondRookFile();

    public abstract boolean isWhiteToMove();

    public abstract int getHalfMoveClock();

    public abstract int getEnPassantSquare();

    /** White's clock time in milliseconds. */
    public abstract int getWhiteClock();

    /** Black's clock time in milliseconds. */
    public abstract int getBlackClock();

    public abstract int getWhiteKingSquare();

    public abstract int getBlackKingSquare();

    public abstract long computeHash();

    /** True when both boards hold the same pieces on the same squares. */
    public abstract boolean equalsPosition(Position other);

    public abstract Piece pieceAt(int square);

    public abstract int countPieces(Piece piece);

    public abstract List<Position.PieceSquare> piecesOf(Side side);

    public final Piece pieceAt(int file, int rank) {
        return pieceAt(Companion.squareOf(file, rank));
    }

    public final Side getSideToMove() {
        return isWhiteToMove() ? Side.WHITE : Side.BLACK;
    }

    public final int getKingSquare(boolean white) {
        return white ? getWhiteKingSquare() : getBlackKingSquare();
    }

    /** King square of the side to move. */
    public final int getKingSquare() {
        return getKingSquare(isWhiteToMove());
    }

    /** 0 without an en passant square, else its file plus one. */
    public final int getEnPassantFile() {
        return getEnPassantSquare() == -1 ? 0 : Companion.fileOf(getEnPassantSquare()) + 1;
    }

    /**
     * Rook files other than a and h (or set only on one wing) mark a Chess960 position; its castling
     * moves are written as the king moving onto its rook.
     */
    public final boolean isChess960() {
        int first = getFirstRookFile();
        int second = getSecondRookFile();
        return (first != -1 && first != 0) || (second != -1 && second != 7);
    }

    public final boolean hasWhiteKingsideRight() {
        return (getCastlingRights() & Companion.whiteKingsideRight()) != 0;
    }

    public final boolean hasWhiteQueensideRight() {
        return (getCastlingRights() & Companion.whiteQueensideRight()) != 0;
    }

    public final boolean hasBlackKingsideRight() {
        return (getCastlingRights() & Companion.blackKingsideRight()) != 0;
    }

    public final boolean hasBlackQueensideRight() {
        return (getCastlingRights() & Companion.blackQueensideRight()) != 0;
    }

    /** Start square of the kingside castling rook of one side, -1 when unknown. */
    public final int kingsideRookSquare(boolean white) {
        int rank = white ? 0 : 7;
        if (!isChess960()) {
            return Companion.squareOf(7, rank);
        }
        return getSecondRookFile() == -1 ? -1 : Companion.squareOf(getSecondRookFile(), rank);
    }

    public final int queensideRookSquare(boolean white) {
        int rank = white ? 0 : 7;
        if (!isChess960()) {
            return Companion.squareOf(0, rank);
        }
        return getFirstRookFile() == -1 ? -1 : Companion.squareOf(getFirstRookFile(), rank);
    }

    /** Kingside castling rook square of the side to move. */
    public final int kingsideRookSquare() {
        return kingsideRookSquare(isWhiteToMove());
    }

    public final int queensideRookSquare() {
        return queensideRookSquare(isWhiteToMove());
    }

    public final ArrayPosition copy() {
        return new ArrayPosition(this);
    }

    /** The number of this position's ply, 1-based: plies played before it plus one. */
    public final int getPly() {
        return 2 * getFullMoveNumber() - (isWhiteToMove() ? 1 : 0);
    }

    /** A copy with the two clock times, in milliseconds. */
    public final Position withClocks(int whiteMillis, int blackMillis) {
        ArrayPosition next = copy();
        next.setWhiteClock(whiteMillis);
        next.setBlackClock(blackMillis);
        return next;
    }

    /** A copy of each position, in order. */
    public static List<Position> copyAll(List<? extends Position> positions) {
        List<Position> copies = new java.util.ArrayList<>(positions.size());
        for (Position position : positions) {
            copies.add(position.copy());
        }
        return copies;
    }

    /**
     * The position after move. With validate, a move that is not legal here throws
     * IllegalArgumentException.
     */
    public final Position withMove(Move move, boolean validate) {
        if (validate && !move.isLegal(this)) {
            throw new IllegalArgumentException("illegal move " + move);
        }
        ArrayPosition next = copy();
        next.applyMove(move, null);
        return next;
    }

    /** The legal move leading from this position to other, or null when there is none. */
    public final Move getMoveTo(Position other) {
        for (Move move : MoveGenerator.INSTANCE.legalMoves(this)) {
            Position next = withMove(move, false);
            if (next.equalsPosition(other) && next.isWhiteToMove() == other.isWhiteToMove()) {
                return move;
            }
        }
        return null;
    }

    @Override
    public String describe() {
        return Annotation2.AnnotationDefaults.formatLine(this);
    }

    @Override
    public String kind() {
        return "position";
    }

    @Override
    public String displayText() {
        return FenWriter.toFen(this);
    }

    /**
     * A piece and the square it stands on.
     */
    public static final class PieceSquare {
        private final Piece piece;
        private final int square;

        public PieceSquare(Piece piece, int square) {
            this.piece = piece;
            this.square = square;
        }

        public final Piece getPiece() {
            return this.piece;
        }

        public final int getSquare() {
            return this.square;
        }
    }

    /**
     * Square helpers, castling right bits, the start position and the end-of-game rules.
     */
    public static final class Companion {
        private static final String START_FEN = "rnbqkbnr/pppppppp/8/8/8/8/PPPPPPPP/RNBQKBNR w KQkq - 0 1";

        private Companion() {
        }

        public final int fileOf(int square) {
            return square & 7;
        }

        public final int rankOf(int square) {
            return square >> 3;
        }

        public final int squareOf(int file, int rank) {
            return rank * 8 + file;
        }

        public final char fileChar(int square) {
            return (char) ('a' + fileOf(square));
        }

        /** Rank as written, 1 to 8. */
        public final int rankNumber(int square) {
            return rankOf(square) + 1;
        }

        /** For example 12 gives "e2". */
        public final String squareName(int square) {
            return String.valueOf(fileChar(square)) + rankNumber(square);
        }

        /** 'a' to 'h' give 0 to 7, anything else -1. */
        public final int fileFromLetter(char letter) {
            return letter >= 'a' && letter <= 'h' ? letter - 'a' : -1;
        }

        /** "e2" gives 12; anything that is not a square name gives -1. */
        public final int parseSquare(String name) {
            if (name == null || name.length() != 2) {
                return -1;
            }
            int file = fileFromLetter(name.charAt(0));
            int rank = name.charAt(1) - '1';
            return file == -1 || rank < 0 || rank > 7 ? -1 : squareOf(file, rank);
        }

        public final int whiteKingsideRight() {
            return 1;
        }

        public final int whiteQueensideRight() {
            return 2;
        }

        public final int blackKingsideRight() {
            return 4;
        }

        public final int blackQueensideRight() {
            return 8;
        }

        public final int whiteCastlingRights() {
            return whiteKingsideRight() | whiteQueensideRight();
        }

        public final int blackCastlingRights() {
            return blackKingsideRight() | blackQueensideRight();
        }

        /** A new empty board each call: white to move, no castling rights. */
        public final Position emptyPosition() {
            ArrayPosition position = new ArrayPosition();
            position.setCastlingRights(0);
            return position;
        }

        /** A new copy of the standard start position each call. */
        public final Position startPosition() {
            return FenParser.INSTANCE.parse(START_FEN, false);
        }

        /**
         * A random Chess960 start position (a new one each call): bishops on opposite colours, the
         * king between the rooks, black's pieces mirroring white's.
         */
        public final Position chess960() {
            java.util.Random random = new java.util.Random();
            char[] rank = new char[8];
            rank[random.nextInt(4) * 2] = 'b';
            rank[random.nextInt(4) * 2 + 1] = 'b';
            for (char piece : new char[] {'q', 'n', 'n'}) {
                int free = random.nextInt(countFree(rank));
                for (int file = 0; file < 8; file++) {
                    if (rank[file] == 0 && free-- == 0) {
                        rank[file] = piece;
                        break;
                    }
                }
            }
            // The three files left take rook, king, rook from left to right.
            char[] rest = {'r', 'k', 'r'};
            int next = 0;
            for (int file = 0; file < 8; file++) {
                if (rank[file] == 0) {
                    rank[file] = rest[next++];
                }
            }
            String black = new String(rank);
            // Castling names the rooks' files (as in Shredder-FEN), so the rook files are exact
            // wherever the king stands.
            String rookFiles = "";
            for (int file = 7; file >= 0; file--) {
                if (rank[file] == 'r') {
                    rookFiles += (char) ('a' + file);
                }
            }
            return FenParser.INSTANCE.parse(black + "/pppppppp/8/8/8/8/PPPPPPPP/" + black.toUpperCase() + " w "
                    + rookFiles.toUpperCase() + rookFiles + " - 0 1", true);
        }

        private static int countFree(char[] rank) {
            int free = 0;
            for (char piece : rank) {
                if (piece == 0) {
                    free++;
                }
            }
            return free;
        }

        /**
         * Checkmate or stalemate in the last position, given its legal moves; null while the game
         * goes on.
         */
        public final GameResult findEndedResult(List<? extends Position> positions, List<Move> legalMoves) {
            Position last = positions.get(positions.size() - 1);
            switch (MoveGenerator.INSTANCE.statusFor(last, legalMoves)) {
                case CHECKMATE:
                    return new GameResult(last.isWhiteToMove() ? GameOutcome.BLACK_WINS : GameOutcome.WHITE_WINS, Termination.CHECKMATE);
                case STALEMATE:
                    return new GameResult(GameOutcome.DRAW, Termination.STALEMATE);
                default:
                    return null;
            }
        }

        /**
         * The draw a player may claim in the last position: the third occurrence of the same
         * position (same side to move, castling rights and en passant square), or fifty moves by
         * each side without capture or pawn move.
         */
        public final app.chess.board.Companion findDrawType(List<? extends Position> positions) {
            Position last = positions.get(positions.size() - 1);
            long hash = last.computeHash();
            int occurrences = 0;
            for (Position position : positions) {
                if (position.computeHash() == hash && position.equalsPosition(last)) {
                    occurrences++;
                }
            }
            if (occurrences >= 3) {
                return app.chess.board.Companion.THREEFOLD_REPETITION;
            }
            if (last.getHalfMoveClock() >= 100) {
                return app.chess.board.Companion.FIFTY_MOVE_RULE;
            }
            return app.chess.board.Companion.NONE;
        }
    }
}

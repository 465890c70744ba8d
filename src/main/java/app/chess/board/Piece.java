/*
 * Lists the thirteen board contents: NONE plus six white and six black pieces. Each has an index,
 * a color supplier, a PieceType and a one-character symbol (uppercase for white, lowercase for
 * black, a space for NONE). The static initializer builds a symbol-to-piece map and a cached array
 * of the constants, which PieceLookup uses to convert from a character or an index. Color comes
 * from calling the stored Function0, so NONE reports a null color.
 */
package app.chess.board;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

/**
 * A piece on the board or none
 */
public enum Piece {
    NONE(
            0,
            NoPieceColor.INSTANCE, PieceType.NONE, '\u0020'
    ),
    WHITE_PAWN(
            1,
            WhitePawnColor.INSTANCE, PieceType.PAWN, 'P'
    ),
    WHITE_ROOK(
            2,
            WhiteRookColor.INSTANCE, PieceType.ROOK, 'R'
    ),
    WHITE_KNIGHT(
            3,
            WhiteKnightColor.INSTANCE, PieceType.KNIGHT, 'N'
    ),
    WHITE_BISHOP(
            4,
            WhiteBishopColor.INSTANCE, PieceType.BISHOP, 'B'
    ),
    WHITE_QUEEN(
            5,
            WhiteQueenColor.INSTANCE, PieceType.QUEEN, 'Q'
    ),
    WHITE_KING(
            6,
            WhiteKingColor.INSTANCE, PieceType.KING, 'K'
    ),
    BLACK_PAWN(
            7,
            BlackPawnColor.INSTANCE, PieceType.PAWN, 'p'
    ),
    BLACK_ROOK(
            8,
            BlackRookColor.INSTANCE, PieceType.ROOK, 'r'
    ),
    BLACK_KNIGHT(
            9,
            BlackKnightColor.INSTANCE, PieceType.KNIGHT, 'n'
    ),
    BLACK_BISHOP(
            10,
            BlackBishopColor.INSTANCE, PieceType.BISHOP, 'b'
    ),
    BLACK_QUEEN(
            11,
            BlackQueenColor.INSTANCE, PieceType.QUEEN, 'q'
    ),
    BLACK_KING(
            12,
            BlackKingColor.INSTANCE, PieceType.KING, 'k'
    );

    public static final class PieceLookup {
        private PieceLookup() {
        }

        public PieceLookup(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Any character with no matching piece, such as '.', gives NONE, and ' ' maps to NONE
         * through the map itself.
         */
        public final Piece fromChar(char pieceChar) {
            Piece piece = (Piece) Piece.getPiecesByChar().get(pieceChar);
            if (piece != null) {
                return piece;
            }
            return Piece.NONE;
        }

        /**
         * Indices run from 0 to 12 in declaration order, so element i is the piece whose index is
         * i. A value outside that range throws ArrayIndexOutOfBoundsException.
         */
        public final Piece fromIndex(int i) {
            return Piece.getAllPieces()[i];
        }
    }

    private final int index;
    /**
     * Each shown constant passes a singleton that returns WHITE, BLACK or, for NONE, null.
     */
    private final kotlin.jvm.functions.Function0<Side> colorSource;
    private final PieceType pieceType;
    private final char symbol;

    Piece(int nextIndex, kotlin.jvm.functions.Function0<? extends Side> colorSource, PieceType pieceType, char symbol) {
        this.index = nextIndex;
        this.colorSource = (kotlin.jvm.functions.Function0<Side>) colorSource;
        this.pieceType = pieceType;
        this.symbol = symbol;
    }

    static {
        // Runs after every constant exists and maps each symbol to its piece. All thirteen symbols
        // differ, so no entry overwrites another.
        Piece[] pieces = values();
        Collection entries = new ArrayList(pieces.length);
        for (Piece piece : pieces) {
            entries.add(kotlin.TuplesKt.to(Character.valueOf(piece.symbol), piece));
        }
        piecesByChar = kotlin.collections.MapsKt.toMap(entries);
        allPieces = values();
    }

    public final Side getColor() {
        return this.colorSource.invoke();
    }

    public final int getIndex() {
        return this.index;
    }

    private static final Map<Character, Piece> piecesByChar;

    public static final Map<Character, Piece> getPiecesByChar() {
        return piecesByChar;
    }

    public static final PieceLookup lookup = new PieceLookup(null);

    private static final Piece[] allPieces;

    public static final Piece[] getAllPieces() {
        return allPieces;
    }

    /**
     * Asks the opposite Side for the piece of the same type. A null color, as with NONE, or a null
     * answer gives NONE.
     */
    public final Piece findInPosition() {
        Side side;
        Side color = getColor();
        if (color != null && (side = color.opposite()) != null) {
            Piece piece = side.pieceFor(this.pieceType);
            if (piece != null) {
                return piece;
            }
        }
        return NONE;
    }

    public final char getSymbol() {
        return this.symbol;
    }

    public final PieceType getPieceType() {
        return this.pieceType;
    }

    public final boolean isBishop() {
        return this.pieceType == PieceType.BISHOP;
    }

    /**
     * NONE is neither black nor white, because its color is null.
     */
    public final boolean isBlack() {
        return getColor() == Side.BLACK;
    }

    public final boolean isKing() {
        return this.pieceType == PieceType.KING;
    }

    public final boolean isKnight() {
        return this.pieceType == PieceType.KNIGHT;
    }

    public final boolean isPawn() {
        return this.pieceType == PieceType.PAWN;
    }

    public final boolean isQueen() {
        return this.pieceType == PieceType.QUEEN;
    }

    public final boolean isRook() {
        return this.pieceType == PieceType.ROOK;
    }

    public final boolean isWhite() {
        return getColor() == Side.WHITE;
    }
}

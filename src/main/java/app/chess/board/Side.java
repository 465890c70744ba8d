/*
 * Holds per-colour board constants: a 0/1 index, 0-based back, pawn and promotion ranks, and the
 * Piece of each kind. pieceFor maps a PieceType to this colour's Piece through WhitePieceSelector
 * or BlackPieceSelector, which call PieceType.getWhitePiece or getBlackPiece; for example,
 * BLACK.pieceFor(PieceType.NONE) yields Piece.NONE.
 */
package app.chess.board;

import kotlin.jvm.functions.Function1;

public enum Side {
    /**
     * Arguments are index, back rank, pawn rank and promotion rank, then pawn, rook, knight,
     * bishop, queen, king and the selector; white starts on rank 0 and promotes on rank 7.
     */
    WHITE(
        0, 0, 1, 7,
        Piece.WHITE_PAWN,
        Piece.WHITE_ROOK,
        Piece.WHITE_KNIGHT,
        Piece.WHITE_BISHOP,
        Piece.WHITE_QUEEN,
        Piece.WHITE_KING,
        WhitePieceSelector.INSTANCE
    ),
    /**
     * Black mirrors white: back rank 7, pawns on rank 6 and promotion on rank 0.
     */
    BLACK(
        1, 7, 6, 0,
        Piece.BLACK_PAWN,
        Piece.BLACK_ROOK,
        Piece.BLACK_KNIGHT,
        Piece.BLACK_BISHOP,
        Piece.BLACK_QUEEN,
        Piece.BLACK_KING,
        BlackPieceSelector.INSTANCE
    );

    private final int index;
    private final int backRank;
    private final int pawnRank;
    private final int promotionRank;
    private final Piece pawn;
    private final Piece rook;
    private final Piece knight;
    private final Piece bishop;
    private final Piece queen;
    private final Piece king;
    private final Function1<PieceType, Piece> pieceSelector;

    Side(
        int index,
        int backRank,
        int pawnRank,
        int promotionRank,
        Piece pawn,
        Piece rook,
        Piece knight,
        Piece bishop,
        Piece queen,
        Piece king,
        Function1<? super PieceType, ? extends Piece> pieceSelector
    ) {
        this.index = index;
        this.backRank = backRank;
        this.pawnRank = pawnRank;
        this.promotionRank = promotionRank;
        this.pawn = pawn;
        this.rook = rook;
        this.knight = knight;
        this.bishop = bishop;
        this.queen = queen;
        this.king = king;
        this.pieceSelector = (Function1<PieceType, Piece>) pieceSelector;
    }

    public final int getBackRank() {
        return backRank;
    }

    public final Piece getBishop() {
        return bishop;
    }

    public final int getIndex() {
        return index;
    }

    public final Piece getKing() {
        return king;
    }

    public final Piece getKnight() {
        return knight;
    }

    /**
     * Returns the other colour, so applying it twice gives back the original side.
     */
    public final Side opposite() {
        return this == WHITE ? BLACK : WHITE;
    }

    public final Piece getPawn() {
        return pawn;
    }

    public final Piece pieceFor(PieceType pieceType) {
        return pieceSelector.invoke(pieceType);
    }

    public final int getPromotionRank() {
        return promotionRank;
    }

    public final Piece getQueen() {
        return queen;
    }

    public final Piece getRook() {
        return rook;
    }
}

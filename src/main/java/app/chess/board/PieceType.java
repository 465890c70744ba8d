/*
 * Enumerates piece kinds and maps each one to its white and black Piece through stored Kotlin
 * suppliers. getWhitePiece and getBlackPiece invoke the supplier on every call, and Side's
 * selectors rely on them for pieceFor. NONE maps to Piece.NONE for both colours.
 */
package app.chess.board;

import kotlin.jvm.functions.Function0;

public enum PieceType {
    NONE(NoPieceSupplier.INSTANCE, NoPieceAltSupplier.INSTANCE),
    PAWN(WhitePawnSupplier.INSTANCE, BlackPawnSupplier.INSTANCE),
    ROOK(WhiteRookSupplier.INSTANCE, BlackRookSupplier.INSTANCE),
    KNIGHT(WhiteKnightSupplier.INSTANCE, BlackKnightSupplier.INSTANCE),
    BISHOP(WhiteBishopSupplier.INSTANCE, BlackBishopSupplier.INSTANCE),
    QUEEN(WhiteQueenSupplier.INSTANCE, BlackQueenSupplier.INSTANCE),
    KING(WhiteKingSupplier.INSTANCE, BlackKingSupplier.INSTANCE);

    private final Function0<Piece> whitePiece;
    private final Function0<Piece> blackPiece;

    /**
     * The white supplier comes first and the black supplier second.
     */
    PieceType(Function0<? extends Piece> whitePiece, Function0<? extends Piece> blackPiece) {
        this.whitePiece = (Function0<Piece>) whitePiece;
        this.blackPiece = (Function0<Piece>) blackPiece;
    }

    public final Piece getBlackPiece() {
        return blackPiece.invoke();
    }

    public final Piece getWhitePiece() {
        return whitePiece.invoke();
    }
}

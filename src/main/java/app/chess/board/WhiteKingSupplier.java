/*
 * Singleton no-argument Kotlin function that always returns Piece.WHITE_KING; PieceType.KING
 * stores it as its white supplier.
 */
package app.chess.board;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class WhiteKingSupplier extends Lambda<Piece> implements Function0<Piece> {
    public static final WhiteKingSupplier INSTANCE = new WhiteKingSupplier();

    @Override
    public final Piece invoke() {
        return Piece.WHITE_KING;
    }

    WhiteKingSupplier() {
        super(0);
    }
}

/*
 * Singleton no-argument Kotlin function that always returns Piece.BLACK_KING; PieceType.KING
 * stores it as its black supplier.
 */
package app.chess.board;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class BlackKingSupplier extends Lambda<Piece> implements Function0<Piece> {
    public static final BlackKingSupplier INSTANCE = new BlackKingSupplier();

    @Override
    public final Piece invoke() {
        return Piece.BLACK_KING;
    }

    BlackKingSupplier() {
        super(0);
    }
}

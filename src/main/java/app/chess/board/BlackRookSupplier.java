/*
 * Singleton no-argument Kotlin function that always returns Piece.BLACK_ROOK; PieceType.ROOK
 * stores it as its black supplier.
 */
package app.chess.board;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class BlackRookSupplier extends Lambda<Piece> implements Function0<Piece> {
    public static final BlackRookSupplier INSTANCE = new BlackRookSupplier();

    @Override
    public final Piece invoke() {
        return Piece.BLACK_ROOK;
    }

    BlackRookSupplier() {
        super(0);
    }
}

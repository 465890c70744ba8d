/*
 * Singleton no-argument Kotlin function that always returns Piece.BLACK_PAWN; PieceType.PAWN
 * stores it as its black supplier.
 */
package app.chess.board;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class BlackPawnSupplier extends Lambda<Piece> implements Function0<Piece> {
    public static final BlackPawnSupplier INSTANCE = new BlackPawnSupplier();

    @Override
    public final Piece invoke() {
        return Piece.BLACK_PAWN;
    }

    BlackPawnSupplier() {
        super(0);
    }
}

/*
 * Singleton no-argument Kotlin function that always returns Piece.BLACK_QUEEN; PieceType.QUEEN
 * stores it as its black supplier.
 */
package app.chess.board;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class BlackQueenSupplier extends Lambda<Piece> implements Function0<Piece> {
    public static final BlackQueenSupplier INSTANCE = new BlackQueenSupplier();

    @Override
    public final Piece invoke() {
        return Piece.BLACK_QUEEN;
    }

    BlackQueenSupplier() {
        super(0);
    }
}

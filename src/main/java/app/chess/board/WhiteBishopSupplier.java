/*
 * Singleton no-argument Kotlin function, arity 0 for its Lambda base, that always returns
 * Piece.WHITE_BISHOP; PieceType.BISHOP stores it as its white supplier.
 */
package app.chess.board;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class WhiteBishopSupplier extends Lambda<Piece> implements Function0<Piece> {
    public static final WhiteBishopSupplier INSTANCE = new WhiteBishopSupplier();

    @Override
    public final Piece invoke() {
        return Piece.WHITE_BISHOP;
    }

    WhiteBishopSupplier() {
        super(0);
    }
}

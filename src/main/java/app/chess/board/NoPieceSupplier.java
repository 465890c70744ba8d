/*
 * Singleton no-argument Kotlin function that always returns Piece.NONE; PieceType.NONE stores it
 * as its white supplier.
 */
package app.chess.board;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class NoPieceSupplier extends Lambda<Piece> implements Function0<Piece> {
    public static final NoPieceSupplier INSTANCE = new NoPieceSupplier();

    @Override
    public final Piece invoke() {
        return Piece.NONE;
    }

    NoPieceSupplier() {
        super(0);
    }
}

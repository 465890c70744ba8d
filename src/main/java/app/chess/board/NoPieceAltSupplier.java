/*
 * Singleton no-argument Kotlin function that always returns Piece.NONE; PieceType.NONE stores it
 * as its black supplier.
 */
package app.chess.board;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class NoPieceAltSupplier extends Lambda<Piece> implements Function0<Piece> {
    public static final NoPieceAltSupplier INSTANCE = new NoPieceAltSupplier();

    @Override
    public final Piece invoke() {
        return Piece.NONE;
    }

    NoPieceAltSupplier() {
        super(0);
    }
}

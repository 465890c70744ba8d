/*
 * Singleton one-argument Kotlin function that maps a PieceType to its black Piece by calling
 * getBlackPiece; Side.BLACK holds it as the selector behind pieceFor.
 */
package app.chess.board;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class BlackPieceSelector extends Lambda<Piece> implements Function1<PieceType, Piece> {
    public static final BlackPieceSelector INSTANCE = new BlackPieceSelector();

    @Override
    public final Piece invoke(PieceType pieceType) {
        return pieceType.getBlackPiece();
    }

    BlackPieceSelector() {
        super(1);
    }
}

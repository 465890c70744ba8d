/*
 * Singleton one-argument Kotlin function that maps a PieceType to its white Piece by calling
 * getWhitePiece; Side.WHITE holds it as the selector behind pieceFor.
 */
package app.chess.board;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class WhitePieceSelector extends Lambda<Piece> implements Function1<PieceType, Piece> {
    public static final WhitePieceSelector INSTANCE = new WhitePieceSelector();

    @Override
    public final Piece invoke(PieceType pieceType) {
        return pieceType.getWhitePiece();
    }

    WhitePieceSelector() {
        super(1);
    }
}

/*
 * A singleton Function0 that returns null, so Piece.NONE has no color and fails both isWhite and
 * isBlack.
 */
package app.chess.board;

final class NoPieceColor extends kotlin.jvm.internal.Lambda<Side> implements kotlin.jvm.functions.Function0<Side> {
    public static final NoPieceColor INSTANCE = new NoPieceColor();

    NoPieceColor() {
        super(0);
    }

    @Override
    public final Side invoke() {
        return null;
    }
}

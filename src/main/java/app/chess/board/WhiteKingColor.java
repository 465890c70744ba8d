/*
 * Supplies Side.WHITE from a shared singleton Function0, which Piece uses as the color source for
 * WHITE_KING.
 */
package app.chess.board;

final class WhiteKingColor extends kotlin.jvm.internal.Lambda<Side> implements kotlin.jvm.functions.Function0<Side> {
    public static final WhiteKingColor INSTANCE = new WhiteKingColor();

    @Override
    public final Side invoke() {
        return Side.WHITE;
    }

    WhiteKingColor() {
        super(0);
    }
}

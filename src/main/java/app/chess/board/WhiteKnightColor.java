/*
 * Supplies Side.WHITE from a shared singleton Function0, which Piece uses as the color source for
 * WHITE_KNIGHT.
 */
package app.chess.board;

final class WhiteKnightColor extends kotlin.jvm.internal.Lambda<Side> implements kotlin.jvm.functions.Function0<Side> {
    public static final WhiteKnightColor INSTANCE = new WhiteKnightColor();

    @Override
    public final Side invoke() {
        return Side.WHITE;
    }

    WhiteKnightColor() {
        super(0);
    }
}

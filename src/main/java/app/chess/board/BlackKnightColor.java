/*
 * Supplies Side.BLACK from a shared singleton Function0, which Piece uses as the color source for
 * BLACK_KNIGHT.
 */
package app.chess.board;

final class BlackKnightColor extends kotlin.jvm.internal.Lambda<Side> implements kotlin.jvm.functions.Function0<Side> {
    public static final BlackKnightColor INSTANCE = new BlackKnightColor();

    @Override
    public final Side invoke() {
        return Side.BLACK;
    }

    BlackKnightColor() {
        super(0);
    }
}

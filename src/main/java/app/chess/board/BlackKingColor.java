/*
 * Supplies Side.BLACK from a shared singleton Function0, which Piece uses as the color source for
 * BLACK_KING.
 */
package app.chess.board;

final class BlackKingColor extends kotlin.jvm.internal.Lambda<Side> implements kotlin.jvm.functions.Function0<Side> {
    public static final BlackKingColor INSTANCE = new BlackKingColor();

    @Override
    public final Side invoke() {
        return Side.BLACK;
    }

    BlackKingColor() {
        super(0);
    }
}

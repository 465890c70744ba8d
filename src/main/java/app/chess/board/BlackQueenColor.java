/*
 * Supplies Side.BLACK from a shared singleton Function0, which Piece uses as the color source for
 * BLACK_QUEEN.
 */
package app.chess.board;

final class BlackQueenColor extends kotlin.jvm.internal.Lambda<Side> implements kotlin.jvm.functions.Function0<Side> {
    public static final BlackQueenColor INSTANCE = new BlackQueenColor();

    @Override
    public final Side invoke() {
        return Side.BLACK;
    }

    BlackQueenColor() {
        super(0);
    }
}

/*
 * Supplies Side.WHITE from a shared singleton Function0, which Piece uses as the color source for
 * WHITE_QUEEN.
 */
package app.chess.board;

final class WhiteQueenColor extends kotlin.jvm.internal.Lambda<Side> implements kotlin.jvm.functions.Function0<Side> {
    public static final WhiteQueenColor INSTANCE = new WhiteQueenColor();

    @Override
    public final Side invoke() {
        return Side.WHITE;
    }

    WhiteQueenColor() {
        super(0);
    }
}

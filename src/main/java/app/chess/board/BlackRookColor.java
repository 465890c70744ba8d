/*
 * Supplies Side.BLACK from a shared singleton Function0, which Piece uses as the color source for
 * BLACK_ROOK.
 */
package app.chess.board;

final class BlackRookColor extends kotlin.jvm.internal.Lambda<Side> implements kotlin.jvm.functions.Function0<Side> {
    public static final BlackRookColor INSTANCE = new BlackRookColor();

    @Override
    public final Side invoke() {
        return Side.BLACK;
    }

    BlackRookColor() {
        super(0);
    }
}

/*
 * Supplies Side.BLACK from a shared singleton Function0, which Piece uses as the color source for
 * BLACK_PAWN.
 */
package app.chess.board;

final class BlackPawnColor extends kotlin.jvm.internal.Lambda<Side> implements kotlin.jvm.functions.Function0<Side> {
    public static final BlackPawnColor INSTANCE = new BlackPawnColor();

    @Override
    public final Side invoke() {
        return Side.BLACK;
    }

    BlackPawnColor() {
        super(0);
    }
}

/*
 * Supplies Side.BLACK from a shared singleton Function0, which Piece uses as the color source for
 * BLACK_BISHOP.
 */
package app.chess.board;

final class BlackBishopColor extends kotlin.jvm.internal.Lambda<Side> implements kotlin.jvm.functions.Function0<Side> {
    public static final BlackBishopColor INSTANCE = new BlackBishopColor();

    @Override
    public final Side invoke() {
        return Side.BLACK;
    }

    BlackBishopColor() {
        super(0);
    }
}

/*
 * Supplies Side.WHITE from a shared singleton Function0, which Piece uses as the color source for
 * WHITE_ROOK.
 */
package app.chess.board;

final class WhiteRookColor extends kotlin.jvm.internal.Lambda<Side> implements kotlin.jvm.functions.Function0<Side> {
    public static final WhiteRookColor INSTANCE = new WhiteRookColor();

    @Override
    public final Side invoke() {
        return Side.WHITE;
    }

    WhiteRookColor() {
        super(0);
    }
}

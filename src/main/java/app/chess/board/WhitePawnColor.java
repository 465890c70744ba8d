/*
 * Supplies Side.WHITE from a shared singleton Function0, which Piece uses as the color source for
 * WHITE_PAWN.
 */
package app.chess.board;

final class WhitePawnColor extends kotlin.jvm.internal.Lambda<Side> implements kotlin.jvm.functions.Function0<Side> {
    public static final WhitePawnColor INSTANCE = new WhitePawnColor();

    @Override
    public final Side invoke() {
        return Side.WHITE;
    }

    WhitePawnColor() {
        super(0);
    }
}

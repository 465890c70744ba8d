/*
 * Supplies Side.WHITE from a shared singleton Function0, which Piece uses as the color source for
 * WHITE_BISHOP.
 */
package app.chess.board;

final class WhiteBishopColor extends kotlin.jvm.internal.Lambda<Side> implements kotlin.jvm.functions.Function0<Side> {
    public static final WhiteBishopColor INSTANCE = new WhiteBishopColor();

    @Override
    public final Side invoke() {
        return Side.WHITE;
    }

    WhiteBishopColor() {
        super(0);
    }
}

package app.chess.board;

/**
 * Colour source for WHITE_PAWN; invoke always returns Side.WHITE.
 */
final class WhitePawnColor extends f.m0.d.s<Side> implements f.m0.c.a<Side> {
    public static final WhitePawnColor INSTANCE = new WhitePawnColor();

    @Override
    public final Side invoke() {
        return Side.WHITE;
    }

    WhitePawnColor() {
        super(0);
    }
}

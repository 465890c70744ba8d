package app.chess.board;

/**
 * Colour source for BLACK_PAWN; invoke always returns Side.BLACK.
 */
final class BlackPawnColor extends f.m0.d.s<Side> implements f.m0.c.a<Side> {
    public static final BlackPawnColor INSTANCE = new BlackPawnColor();

    @Override
    public final Side invoke() {
        return Side.BLACK;
    }

    BlackPawnColor() {
        super(0);
    }
}

package app.chess.board;

/**
 * Colour source for BLACK_KNIGHT; invoke always returns Side.BLACK.
 */
final class BlackKnightColor extends f.m0.d.s<Side> implements f.m0.c.a<Side> {
    public static final BlackKnightColor INSTANCE = new BlackKnightColor();

    @Override
    public final Side invoke() {
        return Side.BLACK;
    }

    BlackKnightColor() {
        super(0);
    }
}

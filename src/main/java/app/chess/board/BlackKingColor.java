package app.chess.board;

/**
 * Colour source for BLACK_KING; invoke always returns Side.BLACK.
 */
final class BlackKingColor extends f.m0.d.s<Side> implements f.m0.c.a<Side> {
    public static final BlackKingColor INSTANCE = new BlackKingColor();

    @Override
    public final Side invoke() {
        return Side.BLACK;
    }

    BlackKingColor() {
        super(0);
    }
}

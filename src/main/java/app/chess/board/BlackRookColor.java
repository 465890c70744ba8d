package app.chess.board;

/**
 * Colour source for BLACK_ROOK; invoke always returns Side.BLACK.
 */
final class BlackRookColor extends f.m0.d.s<Side> implements f.m0.c.a<Side> {
    public static final BlackRookColor INSTANCE = new BlackRookColor();

    @Override
    public final Side invoke() {
        return Side.BLACK;
    }

    BlackRookColor() {
        super(0);
    }
}

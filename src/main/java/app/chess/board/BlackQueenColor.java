package app.chess.board;

/**
 * Colour source for BLACK_QUEEN; invoke always returns Side.BLACK.
 */
final class BlackQueenColor extends f.m0.d.s<Side> implements f.m0.c.a<Side> {
    public static final BlackQueenColor INSTANCE = new BlackQueenColor();

    @Override
    public final Side invoke() {
        return Side.BLACK;
    }

    BlackQueenColor() {
        super(0);
    }
}

package app.chess.board;

/**
 * Colour source for WHITE_QUEEN; invoke always returns Side.WHITE.
 */
final class WhiteQueenColor extends f.m0.d.s<Side> implements f.m0.c.a<Side> {
    public static final WhiteQueenColor INSTANCE = new WhiteQueenColor();

    @Override
    public final Side invoke() {
        return Side.WHITE;
    }

    WhiteQueenColor() {
        super(0);
    }
}

package app.chess.board;

/**
 * Colour source for WHITE_KNIGHT; invoke always returns Side.WHITE.
 */
final class WhiteKnightColor extends f.m0.d.s<Side> implements f.m0.c.a<Side> {
    public static final WhiteKnightColor INSTANCE = new WhiteKnightColor();

    @Override
    public final Side invoke() {
        return Side.WHITE;
    }

    WhiteKnightColor() {
        super(0);
    }
}

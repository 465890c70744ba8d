package app.chess.board;

/**
 * Colour source for WHITE_KING; invoke always returns Side.WHITE.
 */
final class WhiteKingColor extends f.m0.d.s<Side> implements f.m0.c.a<Side> {
    public static final WhiteKingColor INSTANCE = new WhiteKingColor();

    @Override
    public final Side invoke() {
        return Side.WHITE;
    }

    WhiteKingColor() {
        super(0);
    }
}

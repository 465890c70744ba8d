package app.chess.board;

/**
 * Colour source for WHITE_ROOK; invoke always returns Side.WHITE.
 */
final class WhiteRookColor extends f.m0.d.s<Side> implements f.m0.c.a<Side> {
    public static final WhiteRookColor INSTANCE = new WhiteRookColor();

    @Override
    public final Side invoke() {
        return Side.WHITE;
    }

    WhiteRookColor() {
        super(0);
    }
}

package app.chess.board;

/**
 * Colour source for BLACK_BISHOP; invoke always returns Side.BLACK.
 */
final class BlackBishopColor extends f.m0.d.s<Side> implements f.m0.c.a<Side> {
    public static final BlackBishopColor INSTANCE = new BlackBishopColor();

    @Override
    public final Side invoke() {
        return Side.BLACK;
    }

    BlackBishopColor() {
        super(0);
    }
}

package app.chess.board;

/**
 * Colour source for WHITE_BISHOP; invoke always returns Side.WHITE.
 */
final class WhiteBishopColor extends f.m0.d.s<Side> implements f.m0.c.a<Side> {
    public static final WhiteBishopColor INSTANCE = new WhiteBishopColor();

    @Override
    public final Side invoke() {
        return Side.WHITE;
    }

    WhiteBishopColor() {
        super(0);
    }
}

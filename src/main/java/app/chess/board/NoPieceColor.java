package app.chess.board;

final class NoPieceColor extends f.m0.d.s<Side> implements f.m0.c.a<Side> {
    public static final NoPieceColor INSTANCE = new NoPieceColor();

    NoPieceColor() {
        super(0);
    }

    /**
     * Returns null because NONE has no side, so getColor can be null.
     */
    @Override
    public final Side invoke() {
        return null;
    }
}

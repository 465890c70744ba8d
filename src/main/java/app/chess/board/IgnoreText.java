package app.chess.board;

import f.d0;
import f.m0.c.l;
import f.m0.d.s;

/**
 * Drops the plain text runs, so parseClk only acts on commands.
 */
final class IgnoreText extends s implements l {
    public static final IgnoreText INSTANCE = new IgnoreText();

    IgnoreText() {
        super(1);
    }

    public final void ignore(String str) {
    }

    @Override
    public Object invoke(Object p1) {
        ignore((String) p1);
        return d0.a;
    }
}

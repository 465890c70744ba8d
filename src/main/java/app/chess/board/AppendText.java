package app.chess.board;

import f.d0;
import f.m0.c.l;
import f.m0.d.s;

/**
 * Collects the text between commands in order, with no separator added.
 */
final class AppendText extends s implements l {
    final StringBuilder builder;

    AppendText(StringBuilder stringBuilder) {
        super(1);
        this.builder = stringBuilder;
    }

    public final void append(String str) {
        builder.append(str);
    }

    @Override
    public Object invoke(Object p1) {
        append((String) p1);
        return d0.a;
    }
}

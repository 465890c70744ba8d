package app.chess.board;

import f.d0;
import f.m0.c.p;
import f.m0.d.s;

import java.util.List;

/**
 * Discards every command and its arguments, leaving only the surrounding text.
 */
final class IgnoreCommand extends s implements p {
    public static final IgnoreCommand INSTANCE = new IgnoreCommand();

    IgnoreCommand() {
        super(2);
    }

    public final void ignoreCommand(String str, List<String> list) {
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        ignoreCommand((String) p1, (List) p2);
        return d0.a;
    }
}

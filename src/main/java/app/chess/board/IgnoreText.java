/*
 * A text callback that discards every run it is given; parseClk pairs it with ClkHandler so that
 * only commands matter.
 */
package app.chess.board;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class IgnoreText extends Lambda implements Function1 {
    public static final IgnoreText INSTANCE = new IgnoreText();

    IgnoreText() {
        super(1);
    }

    public final void ignore(String str) {
    }

    @Override
    public Object invoke(Object p1) {
        ignore((String) p1);
        return Unit.INSTANCE;
    }
}

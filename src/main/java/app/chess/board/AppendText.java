/*
 * A one-argument Kotlin function object that appends each string it receives to the StringBuilder
 * given at construction.
 */
package app.chess.board;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class AppendText extends Lambda implements Function1 {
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
        // The cast assumes only strings are passed in; returning Unit satisfies Function1.
        append((String) p1);
        return Unit.INSTANCE;
    }
}

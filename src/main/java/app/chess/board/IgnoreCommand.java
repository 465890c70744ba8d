/*
 * A command callback that does nothing, so a parse keeps only the text runs; stripCommands uses it
 * to drop every command.
 */
package app.chess.board;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import java.util.List;

final class IgnoreCommand extends Lambda implements Function2 {
    /**
     * It holds no state, so one shared instance serves all callers.
     */
    public static final IgnoreCommand INSTANCE = new IgnoreCommand();

    IgnoreCommand() {
        super(2);
    }

    public final void ignoreCommand(String str, List<String> list) {
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        ignoreCommand((String) p1, (List) p2);
        return Unit.INSTANCE;
    }
}

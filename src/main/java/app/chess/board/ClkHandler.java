/*
 * A two-argument callback for CommandParser.parse that records a clock value. parseClk hands it a
 * shared Ref holder, and each matching command overwrites holder.element, so the last one wins.
 */
package app.chess.board;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.List;

final class ClkHandler extends Lambda implements Function2 {
    final Ref.ObjectRef<Integer> holder;

    ClkHandler(Ref.ObjectRef<Integer> result) {
        super(2);
        this.holder = result;
    }

    public final void onCommand(String command, List<String> args) {
        // Only a "clk" command with exactly one argument counts. Other commands, and arguments the
        // clock parser turns into null, leave the holder as it was, so it stays null if nothing
        // matched.
        if (Intrinsics.areEqual(command, "clk") && args.size() == 1) {
            String arg = (String) CollectionsKt.first(args);
            Integer clock = CommandParser.Companion.parseArg(CommandParser.Companion, arg);
            if (clock != null) {
                int nonNull = clock.intValue();
                holder.element = nonNull;
            }
        }
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        onCommand((String) p1, (List) p2);
        return Unit.INSTANCE;
    }
}

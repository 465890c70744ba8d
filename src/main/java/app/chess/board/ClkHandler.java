package app.chess.board;

import f.d0;
import f.g0.o;
import f.m0.c.p;
import f.m0.d.h0;
import f.m0.d.r;
import f.m0.d.s;

import java.util.List;

final class ClkHandler extends s implements p {
    final h0<Integer> holder;

    ClkHandler(h0<Integer> result) {
        super(2);
        this.holder = result;
    }

    public final void onCommand(String command, List<String> args) {
        // Only a command named exactly clk with one argument counts. Later matches overwrite
        // earlier ones, so the last wins.
        if (r.b(command, "clk") && args.size() == 1) {
            String arg = (String) o.L(args);
            Integer clock = CommandParser.Companion.parseArg(CommandParser.Companion, arg);
            // A null parse result keeps the earlier value.
            if (clock != null) {
                int nonNull = clock.intValue();
                holder.n = nonNull;
            }
        }
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        onCommand((String) p1, (List) p2);
        return d0.a;
    }
}

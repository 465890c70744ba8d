/*
 * Reports the terminal width in columns by running tput once and caching the result in a static
 * field. The first getCols call loads the value under the INSTANCE lock. It falls back to 80 when
 * tput fails or prints something that is not an integer. It also installs a WINCH signal handler,
 * at most once.
 */
package com.pelnoria.apeapp.core.t1;

import com.pelnoria.apeapp.core.CommandException;
import com.pelnoria.apeapp.core.ConsoleStreams;
import com.pelnoria.apeapp.core.ObjectLabelsKt;
import com.pelnoria.apeapp.core.ProcessRunner;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import sun.misc.Signal;
import sun.misc.SignalHandler;

public final class TerminalSize {
    public static final TerminalSize INSTANCE;
    private static final int defaultCols = 80;
    private static final int defaultRows = 25;
    private static Integer cachedCols;
    private static SignalHandler winchHandler;

    private TerminalSize() {
    }

    static {
        INSTANCE = new TerminalSize();
    }

    /**
     * Example: if tput prints text that toIntOrNull rejects, a note naming the property goes to
     * stderr and 80 is returned for cols.
     */
    private final int readTputProperty(String property, int defaultValue) {
        String output;
        try {
            output = ProcessRunner.INSTANCE.executeForOutput(CollectionsKt.listOf(new String[]{"tput", property}), null, null, null);
        }
        catch (CommandException commandException) {
            return defaultValue;
        }
        Number number = StringsKt.toIntOrNull(output);
        if (number == null) {
            String message = ObjectLabelsKt.describeObjectBracketed(this) + " cannot parse value \"" + output + "\" of tput property \"" + property + "\", assuming default " + defaultValue;
            ConsoleStreams.INSTANCE.getStderr().getOut().println(message);
            return defaultValue;
        }
        return number.intValue();
    }

    private final void installWinchHandler() {
        // Signal.handle returns the handler that was in place before, and that value is what gets
        // stored; any non-null value makes later calls return at once.
        if (winchHandler != null) return;
        winchHandler = Signal.handle(new Signal("WINCH"), new WinchListener(this));
    }

    private static final int loadCols() {
        TerminalSize terminalSize = INSTANCE;
        int cols = terminalSize.readTputProperty("cols", defaultCols);
        // The value is cached before the handler is installed, so an exception from installation
        // still leaves it in place for later calls.
        cachedCols = cols;
        terminalSize.installWinchHandler();
        return cols;
    }

    public final int getCols() {
        // Locks INSTANCE, the only instance the private constructor allows, so concurrent first
        // calls run tput once.
        synchronized (this) {
            int n;
            Integer n2 = cachedCols;
            if (n2 != null) {
                n = n2;
                return n;
            }
            n = TerminalSize.loadCols();
            return n;
        }
    }
}

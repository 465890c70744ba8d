/*
 * Scans annotation text left to right with a single cursor, pos. Each plain text run goes to one
 * callback, and each [%name arg,...] command goes to another as its name and argument list. parse
 * drives the scan and readArgument consumes one argument per call, and both advance pos. The
 * Companion builds on this for two tasks: parseClk pulls a clock value out of a comment, and
 * stripCommands removes every command from it.
 */
package app.chess.board;

import com.pelnoria.apeapp.core.Assertions;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.List;

public final class CommandParser {
    public static final Companion Companion = new Companion(null);
    private int pos;
    private final String text;

    public CommandParser(String text) {
        this.text = text;
    }

    /**
     * Splits the text into plain text runs, passed to {@code l}, and
     * {@code [%name arg,...]} commands, passed to {@code p}.
     */
    public final void parse(Function1<? super String, Unit> Function1, Function2<? super String, ? super List<String>, Unit> Function2)
            throws PgnParseException {
        // Resetting pos lets the same parser run parse again over its text.
        pos = 0;
        // For "12.3 [%clk 0:01:00] ok", start is 5, so "12.3 " goes to the text callback. Next
        // "clk" with ["0:01:00"] goes to the command callback, and " ok" comes last as the final
        // text run.
        while (pos < text.length()) {
            int start = StringsKt.indexOf(text, "[%", pos, false);
            if (start != -1) {
                // An empty run before a command is skipped, so the text callback never gets ""
                // here.
                if (start > pos) Function1.invoke(text.substring(pos, start));
                pos = start + 2;
                // The command name ends at the first space, newline or tab; a name that is empty,
                // or has none of these after it, is an error.
                int end = StringsKt.indexOfAny(text, new char[]{' ', '\n', '\t'}, pos, false);
                if (end == -1 || end == pos) {
                    throw new PgnParseException("syntax error in [% command");
                }
                String command = text.substring(pos, end);
                // Exactly one separator is skipped, so any further whitespace becomes part of the
                // first argument.
                pos = end + 1;
                List<String> arguments = new ArrayList<>();
                while (true) {
                    // At least one argument is always read, so "[%cmd ]" yields the list [""].
                    arguments.add(readArgument());
                    // An unquoted argument leaves pos on the ',' or ']' that follows it; reaching
                    // the end here means the closing ']' is missing.
                    if (pos == text.length()) {
                        throw new PgnParseException("unterminated [% command");
                    } else {
                        char c = text.charAt(pos);
                        if (c == ']') {
                            Function2.invoke(command, arguments);
                            ++pos;
                            break;
                        } else if (c == ',') {
                            ++pos;
                        } else {
                            Assertions.unreachable();
                        }
                    }
                }
            } else {
                // With no further command, the rest of the text is the last run. When a command
                // ends the text, the loop stops without a final text call.
                Function1.invoke(text.substring(pos));
                return;
            }
        }
    }

    /** Reads a quoted argument, or an unquoted one up to the next ',' or ']'. */
    private final String readArgument() throws PgnParseException {
        if (pos == text.length()) {
            throw new PgnParseException("unterminated command argument");
        }
        char c = text.charAt(pos);
        if (c == '"') {
            pos++;
            // A quoted argument may contain ',' and ']'; there is no escape for '"', so the next
            // quote closes it.
            int sqEnd = StringsKt.indexOf(text, '"', pos, false);
            if (sqEnd == -1) {
                throw new PgnParseException("unterminated quoted command argument");
            }
            String argument = text.substring(pos, sqEnd);
            pos = sqEnd + 1;
            return argument;
        } else {
            int ipos = pos;
            while (ipos < text.length()) {
                char c2 = text.charAt(ipos);
                if (c2 == ',' || c2 == ']') {
                    String argument = text.substring(pos, ipos);
                    // pos stays on the delimiter so that parse can tell ',' (more arguments
                    // follow) from ']' (the command ends).
                    pos = ipos;
                    return argument;
                } else {
                    ipos += 1;
                }
            }
            throw new PgnParseException("unterminated command argument");
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public static final Integer parseArg(Companion companion, String text) {
            return companion.parseInteger(text);
        }

        private final Integer parseInteger(String text) {
            return ClockTime.Companion.parse(text);
        }

        public final Integer parseClk(String moveComment) throws PgnParseException {
            Ref.ObjectRef<Integer> result = new Ref.ObjectRef<>();
            // Text runs are discarded. The Ref starts as null and keeps the last valid clk value,
            // so the result is null when the comment has none.
            new CommandParser(moveComment).parse(IgnoreText.INSTANCE, new ClkHandler(result));
            return result.element;
        }

        public final String stripCommands(String moveComment) throws PgnParseException {
            StringBuilder result = new StringBuilder();
            // Commands are dropped and the text runs are joined with their whitespace kept, so "a
            // [%clk 1] b" becomes "a  b".
            new CommandParser(moveComment).parse(new AppendText(result), IgnoreCommand.INSTANCE);
            return result.toString();
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}

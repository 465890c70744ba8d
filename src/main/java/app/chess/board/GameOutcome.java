/*
 * Represents a chess game's final result as four constants, each carrying a numeric code, a
 * display symbol and a result-tag text, and converts codes or result strings back into constants.
 * The static initializer runs once the constants exist and indexes them by code into BY_CODE,
 * which fromCode reads. parseOrNull maps the accepted result strings to constants, and parse wraps
 * it to throw on anything it does not recognise.
 */
package app.chess.board;

import com.pelnoria.apeapp.core.WrappedException;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public enum GameOutcome {
    UNFINISHED(0, "*", "*"),
    WHITE_WINS(1, "1-0", "1-0"),
    BLACK_WINS(2, "0-1", "0-1"),
    /**
     * DRAW's symbol is empty, so getSymbol and toString yield an empty string for it while its
     * other text holds the usual draw result.
     */
    DRAW(3, "", "1/2-1/2");

    private final int code;
    private final String symbol;
    private final String pgnText;
    public static final GameOutcome.Companion COMPANION = new GameOutcome.Companion((DefaultConstructorMarker) null);
    private static final Map<Integer, GameOutcome> BY_CODE;

    public final String getSymbol() {
        return this.symbol;
    }

    @Override
    public String toString() {
        return this.symbol;
    }

    private GameOutcome(int code, String symbol, String pgnText) {
        this.code = code;
        this.symbol = symbol;
        this.pgnText = pgnText;
    }

    public static final Map getByCode() {
        return BY_CODE;
    }

    static {
        GameOutcome[] outcomes = values();
        Collection<Pair<Integer, GameOutcome>> pairs = new ArrayList<>(outcomes.length);

        for (GameOutcome outcome : outcomes) {
            pairs.add(TuplesKt.to(outcome.code, outcome));
        }

        // Codes are distinct, so the map holds exactly one entry per constant; it is built here
        // because values() needs the constants already constructed.
        BY_CODE = MapsKt.toMap(pairs);
    }

    public static final class Companion {
        private Companion() {
        }

        public final GameOutcome fromCode(int code) {
            // Returns null for a code with no constant, e.g. fromCode(7), since Map.get yields
            // null for an absent key.
            return (GameOutcome)GameOutcome.getByCode().get(code);
        }

        public final GameOutcome parseOrNull(String text) {
            GameOutcome outcome;
            // Matching is exact, so a string with extra whitespace such as " 1-0" gives null; a
            // null text makes this string switch throw NullPointerException.
            switch (text) {
                case "1-0":
                    outcome = GameOutcome.WHITE_WINS;
                    break;
                case "0-1":
                    outcome = GameOutcome.BLACK_WINS;
                    break;
                case "*":
                    outcome = GameOutcome.UNFINISHED;
                    break;
                // Three spellings of a draw are accepted here, although toString renders DRAW as
                // its empty symbol.
                case "1/2":
                case "\u00bd-\u00bd":
                case "1/2-1/2":
                    outcome = GameOutcome.DRAW;
                    break;
                default:
                    outcome = null;
            }

            return outcome;
        }

        public final GameOutcome parse(String text) {
            GameOutcome outcome = this.parseOrNull(text);
            if (outcome == null) {
                String message = "invalid game result \"" + text + "\"";
                // sneakyThrow never returns; writing throw in front of it lets this branch end
                // without a return value.
                throw sneakyThrow(new WrappedException(message, (Throwable)null, 2, (DefaultConstructorMarker)null));
            } else {
                return outcome;
            }
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Rethrows the given throwable unchanged through an unchecked generic cast, so it
         * propagates whether or not it is a checked type; the RuntimeException return type is
         * never produced.
         */
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}

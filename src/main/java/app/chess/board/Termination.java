/*
 * Enumerates ways a game can end, each carrying an integer code, and builds a static map from code
 * to constant when the class loads. Codes do not follow declaration order: FIVEFOLD_REPETITION and
 * SEVENTY_FIVE_MOVE_RULE use 13 and 14, while ABORT and DISCONNECT use 11 and 12.
 */
package app.chess.board;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

public enum Termination {
    UNKNOWN(0),
    RESIGN(1),
    CHECKMATE(2),
    FLAG(3),
    DRAW(4),
    FLAG_DRAW(5),
    FLAG_DRAW_BOTH(6),
    INSUFFICIENT_MATING_MATERIAL(7),
    STALEMATE(8),
    THREEFOLD_REPETITION(9),
    FIFTY_MOVE_RULE(10),
    FIVEFOLD_REPETITION(13),
    SEVENTY_FIVE_MOVE_RULE(14),
    ABORT(11),
    DISCONNECT(12);

    public static final Companion companion = new Companion(null);
    private static final Map<Integer, Termination> BY_CODE;
    private final int code;

    static {
        // The fifteen codes run from 0 to 14 with no duplicates, so no map entry overwrites
        // another and BY_CODE holds every constant.
        Termination[] values = values();
        Collection pairs = new ArrayList(values.length);
        for (Termination termination : values) {
            Pair<Integer, Termination> pair = TuplesKt.to(termination.code, termination);
            pairs.add(pair);
        }
        BY_CODE = MapsKt.toMap(pairs);
    }

    Termination(int code) {
        this.code = code;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * True for FLAG, FLAG_DRAW and FLAG_DRAW_BOTH, and false for every other termination.
     */
    public final boolean isFlagged() {
        return this == FLAG || this == FLAG_DRAW || this == FLAG_DRAW_BOTH;
    }
}

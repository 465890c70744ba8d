/*
 * Describes one game's time control as an optionally named sequence of clock periods, each a
 * TimeControl, and answers which period applies and how many moves remain for a given move or
 * halfmove. Named presets are parsed from space-separated specs when the class loads, and the
 * parsers validate before returning. Every lookup revalidates first: the sequence must be
 * non-empty, hold at most one sudden death period (zero moves per period), and have a sudden death
 * period somewhere after the first limited period.
 */
package app.chess.board;

import com.pelnoria.apeapp.core.TextUtils2;
import com.pelnoria.apeapp.core.WrappedException;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public final class TimeControl2 {
    /**
     * Declared before the presets so it is initialised before the static block below uses it to
     * parse them.
     */
    public static final TimeControl2.Companion COMPANION = new TimeControl2.Companion((DefaultConstructorMarker) null);
    /**
     * Built directly from one period rather than parsed, so it never passes through validation.
     */
    private static final TimeControl2 INFINITE = new TimeControl2(TextUtils2.unchanged("Infinite"), new TimeControl[]{TimeControl.Companion.getInfinite()});
    private static final TimeControl2 BLITZ;
    private static final TimeControl2 RAPID;
    private static final TimeControl2 CLASSICAL;
    private static final TimeControl2 WORLD_CHAMPIONSHIP_2018;
    private static final TimeControl2 WORLD_CHAMPIONSHIP;
    private static final TimeControl2 WORLD_CHAMPIONSHIP_RAPID_TIE_BREAK;
    private static final TimeControl2 WORLD_CHAMPIONSHIP_BLITZ_TIE_BREAK;
    private static final TimeControl2 ARMAGEDDON_WHITE;
    private static final TimeControl2 ARMAGEDDON_BLACK;
    private static final TimeControl2 CLASSICAL_ONLINE;
    private final String name;
    /**
     * Equality, hashing and every lookup depend only on this array, never on name.
     */
    private final TimeControl[] periods;

    public final String getName() {
        return this.name;
    }

    public final String getNameOrDefault() {
        String name = this.name;
        if (name == null) {
            name = TextUtils2.unchanged("Unnamed");
        }

        return name;
    }


    public final TimeControl[] getPeriods() {
        return this.periods;
    }

    public TimeControl2(String name, TimeControl... periods) {
        super();

        this.name = name;
        this.periods = periods;
    }

    /**
     * A single limited period makes an invalid list, since no sudden death period follows it.
     */
    public TimeControl2(TimeControl period) {
        this((String) null, new TimeControl[]{period});
    }

    /**
     * Returns the same instance when valid, otherwise null.
     */
    public static final TimeControl2 validated(TimeControl2 timeControlList) {
        return timeControlList.validOrNull();
    }

    /**
     * Throws WrappedException quoting spec when invalid; spec is used only in the message.
     */
    public static final TimeControl2 validatedOrThrow(TimeControl2 timeControlList, String spec) {
        return timeControlList.validOrThrow(spec);
    }

    private final TimeControl2 validOrNull() {
        return this.validationError() == null ? this : null;
    }

    private final TimeControl2 validOrThrow(String spec) {
        String error = this.validationError();
        if (error != null) {
            throw sneakyThrow(new WrappedException("invalid time control specification `" + spec + "`: " + error,
                    (Throwable) null, 2, (DefaultConstructorMarker) null));
        }
        return this;
    }

    /**
     * Returns a message for the first broken rule, or null when all hold. With moves per period
     * 40, 20, 0 there is one sudden death period and it follows index 0, so the result is null;
     * 40, 20 fails the last rule, and so does 0, 40, because nothing follows the 40.
     */
    private final String validationError() {
        if (this.periods.length == 0) {
            return "time controls must not be empty";
        }

        int suddenDeathCount = 0;
        for (TimeControl period : this.periods) {
            if (period.getMovesPerPeriod() == 0) {
                ++suddenDeathCount;
            }
        }

        if (suddenDeathCount > 1) {
            return "only one sudden death period must be present";
        }

        int firstLimitedIndex = -1;
        for (int index = 0; index < this.periods.length; ++index) {
            if (this.periods[index].getMovesPerPeriod() != 0) {
                firstLimitedIndex = index;
                break;
            }
        }

        if (firstLimitedIndex != -1) {
            // every limited period needs a sudden death period somewhere after it
            List<TimeControl> followingPeriods = ArraysKt.drop(this.periods, firstLimitedIndex + 1);
            boolean noSuddenDeath = true;
            for (TimeControl period : followingPeriods) {
                if (period.getMovesPerPeriod() == 0) {
                    noSuddenDeath = false;
                    break;
                }
            }
            if (noSuddenDeath) {
                return "a sudden death period must always follow a limited move period";
            }
        }
        return null;
    }


    /**
     * Adds up move limits until moveNumber fits or a sudden death period is reached, which takes
     * all later moves. With 40, 20, 0: move 40 gives 0, move 41 gives 1 (41 <= 60), move 61 gives
     * 2.
     */
    private final int periodIndex(int moveNumber) {
        if (!(moveNumber >= 1)) {
            throw new IllegalArgumentException("moveNumber must be >= 1");
        }
        // A valid list always ends this walk in a sudden death period, so revalidating here keeps
        // the final throw unreachable.
        String error = this.validationError();
        if (error != null) {
            String message = "the current time control list is invalid: " + error;
            throw new IllegalStateException(message);
        }

        int index = 0;
        int movesSoFar = 0;
        for (TimeControl period : this.periods) {
            if (period.getMovesPerPeriod() == 0) {
                return index;
            }

            movesSoFar += period.getMovesPerPeriod();
            if (moveNumber <= movesSoFar) {
                return index;
            }
            ++index;
        }

        throw new IllegalStateException("must not be reached");
    }

    public final int getFirstPeriodIncrementSeconds() {
        // ArraysKt.first throws NoSuchElementException on an empty array, which an instance built
        // through the public constructor can hold.
        return ArraysKt.first(this.periods).getIncrementSeconds();
    }

    public final int getFirstPeriodBaseSeconds() {
        return ArraysKt.first(this.periods).getBaseSeconds();
    }

    public final int getFirstPeriodBaseWithIncrementMillis() {
        return ArraysKt.first(this.periods).getBaseWithIncrementMillis();
    }

    public final int getFirstPeriodBaseWithIncrementSeconds() {
        return ArraysKt.first(this.periods).getBaseWithIncrementSeconds();
    }

    /**
     * If move moveNumber + 1 starts a new period, that period computes the next remaining time
     * with its own base added to the white argument; otherwise the current period computes it from
     * the arguments unchanged. With 40, 20, 0, moveNumber 40 crosses into period 1, so period 1's
     * base is added.
     */
    public final int timeAtMove(int whiteAtMove, int blackAtMove, int moveNumber) {
        if (!(moveNumber >= 1)) {
            throw new IllegalArgumentException("moveNumber must be >= 1");
        }
        int periodIndex = this.periodIndex(moveNumber);
        int nextPeriodIndex = this.periodIndex(moveNumber + 1);
        if (nextPeriodIndex != periodIndex) {
            return this.periods[nextPeriodIndex].nextRemainingMillis(whiteAtMove + this.periods[nextPeriodIndex].getBaseMillis(), blackAtMove);
        } else {
            return this.periods[periodIndex].nextRemainingMillis(whiteAtMove, blackAtMove);
        }
    }

    public final int remainingMovesAfterHalfmove(int halfmoveNumber) {
        if (!(halfmoveNumber >= 1)) {
            throw new IllegalArgumentException("halfmoveNumber must be >= 1");
        }
        // Halfmove h belongs to move (h + 1) / 2: halfmoves 1 and 2 map to move 1, halfmoves 3 and
        // 4 to move 2.
        return this.remainingMoves((halfmoveNumber + 1) / 2);
    }

    public final TimeControl periodAfterHalfmove(int halfmoveNumber) {
        return this.periods[this.periodIndexAfterHalfmove(halfmoveNumber)];
    }

    public final int periodIndexAfterHalfmove(int halfmoveNumber) {
        if (!(halfmoveNumber >= 1)) {
            throw new IllegalArgumentException("halfmoveNumber must be >= 1");
        }
        return this.periodIndex((halfmoveNumber + 1) / 2);
    }

    public final int remainingMovesForHalfmove(int halfmoveNumber) {
        if (!(halfmoveNumber >= 1)) {
            throw new IllegalArgumentException("halfmoveNumber must be >= 1");
        }
        // Uses the move holding the next halfmove, h / 2 + 1: halfmove 1 gives move 1 and halfmove
        // 2 gives move 2. With 40, 20, 0, halfmove 80 gives move 41 and period 1 here, but move 40
        // and period 0 in the After variants.
        return this.remainingMoves(halfmoveNumber / 2 + 1);
    }

    public final TimeControl periodForHalfmove(int halfmoveNumber) {
        return this.periods[this.periodIndexForHalfmove(halfmoveNumber)];
    }

    public final int periodIndexForHalfmove(int halfmoveNumber) {
        if (!(halfmoveNumber >= 1)) {
            throw new IllegalArgumentException("halfmoveNumber must be >= 1");
        }
        return this.periodIndex(halfmoveNumber / 2 + 1);
    }

    /**
     * Counts the moves left in moveNumber's period, moveNumber included: with 40, 20, 0, move 35
     * gives 40 - 35 + 1 = 6, move 41 gives 20, and any move in the sudden death period gives 0.
     */
    private final int remainingMoves(int moveNumber) {
        if (!(moveNumber >= 1)) {
            throw new IllegalArgumentException("moveNumber must be >= 1");
        }
        String error = this.validationError();
        if (error != null) {
            String message = "the current time control list is invalid: " + error;
            throw new IllegalStateException(message);
        }

        int movesSoFar = 0;
        for (TimeControl period : this.periods) {
            if (period.getMovesPerPeriod() == 0) {
                return 0;
            }

            movesSoFar += period.getMovesPerPeriod();
            if (moveNumber <= movesSoFar) {
                return movesSoFar - moveNumber + 1;
            }
        }

        throw new IllegalStateException("must not be reached");
    }

    /**
     * Requires exactly this class and element-wise equal period arrays; names are ignored, so a
     * named preset equals an unnamed list with the same periods.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            Class<?> otherClass;
            if (other != null) {
                otherClass = other.getClass();
            } else {
                otherClass = null;
            }

            if (!Intrinsics.areEqual(TimeControl2.class, otherClass)) {
                return false;
            } else {
                TimeControl2 otherList = (TimeControl2) other;
                return Arrays.equals(this.periods, otherList.periods);
            }
        }
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(this.periods);
    }

    @Override
    public String toString() {
        // One period prints in its short form; several are joined by spaces, with -1 meaning no
        // truncation. The name never appears.
        if (this.periods.length == 1) {
            return ArraysKt.first(this.periods).toShortString();
        } else {
            return ArraysKt.joinToString(this.periods, " ", "", "", -1, "...", null);
        }
    }

    /**
     * Rethrows the given throwable unchanged through an unchecked generic cast; the return type
     * only lets callers write throw in front of the call.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        // Presets are parsed and validated at class load, so an invalid spec here would throw
        // during initialisation and leave the class unusable.
        BLITZ = COMPANION.parseOrThrow("3+2", TextUtils2.unchanged("Blitz"));
        RAPID = COMPANION.parseOrThrow("15+10", TextUtils2.unchanged("Rapid"));
        CLASSICAL = COMPANION.parseOrThrow("40/90+30 G/30+30", TextUtils2.unchanged("Classical"));
        WORLD_CHAMPIONSHIP_2018 = COMPANION.parseOrThrow("40/100 20/50 G/15+30", TextUtils2.unchanged("World Championship 2018"));
        WORLD_CHAMPIONSHIP = COMPANION.parseOrThrow("40/120 20/60 G/15+30", TextUtils2.unchanged("World Championship"));
        WORLD_CHAMPIONSHIP_RAPID_TIE_BREAK = COMPANION.parseOrThrow("25+10", TextUtils2.unchanged("World Championship Rapid Tie Break"));
        WORLD_CHAMPIONSHIP_BLITZ_TIE_BREAK = COMPANION.parseOrThrow("5+3", TextUtils2.unchanged("World Championship Blitz Tie Break"));
        ARMAGEDDON_WHITE = COMPANION.parseOrThrow("5", TextUtils2.unchanged("Armageddon White"));
        ARMAGEDDON_BLACK = COMPANION.parseOrThrow("4", TextUtils2.unchanged("Armageddon Black"));
        CLASSICAL_ONLINE = COMPANION.parseOrThrow("120+30", TextUtils2.unchanged("Classical Online"));
    }

    public static final TimeControl2 getInfinite() {
        return INFINITE;
    }

    public static final TimeControl2 getBlitz() {
        return BLITZ;
    }

    public static final TimeControl2 getRapid() {
        return RAPID;
    }

    public static final TimeControl2 getClassical() {
        return CLASSICAL;
    }

    public static final TimeControl2 getWorldChampionship() {
        return WORLD_CHAMPIONSHIP;
    }

    public static final TimeControl2 getWorldChampionshipRapidTieBreak() {
        return WORLD_CHAMPIONSHIP_RAPID_TIE_BREAK;
    }

    public static final TimeControl2 getWorldChampionshipBlitzTieBreak() {
        return WORLD_CHAMPIONSHIP_BLITZ_TIE_BREAK;
    }

    public static final TimeControl2 getArmageddonWhite() {
        return ARMAGEDDON_WHITE;
    }

    public static final TimeControl2 getArmageddonBlack() {
        return ARMAGEDDON_BLACK;
    }

    public static final TimeControl2 getClassicalOnline() {
        return CLASSICAL_ONLINE;
    }




    public static final class Companion {
        private Companion() {
        }

        public final TimeControl2 getInfinite() {
            return TimeControl2.getInfinite();
        }

        public final TimeControl2 getBlitz() {
            return TimeControl2.getBlitz();
        }

        public final TimeControl2 getRapid() {
            return TimeControl2.getRapid();
        }

        public final TimeControl2 getClassical() {
            return TimeControl2.getClassical();
        }

        public final TimeControl2 getWorldChampionship() {
            return TimeControl2.getWorldChampionship();
        }

        public final TimeControl2 getWorldChampionshipRapidTieBreak() {
            return TimeControl2.getWorldChampionshipRapidTieBreak();
        }

        public final TimeControl2 getWorldChampionshipBlitzTieBreak() {
            return TimeControl2.getWorldChampionshipBlitzTieBreak();
        }

        public final TimeControl2 getArmageddonWhite() {
            return TimeControl2.getArmageddonWhite();
        }

        public final TimeControl2 getArmageddonBlack() {
            return TimeControl2.getArmageddonBlack();
        }

        public final TimeControl2 getClassicalOnline() {
            return TimeControl2.getClassicalOnline();
        }

        /**
         * Splits spec on single spaces and parses each part; failures within a part come from
         * TimeControl.Companion.parse. An empty spec yields no periods and so fails the non-empty
         * rule with a WrappedException.
         */
        public final TimeControl2 parseOrThrow(String spec, String name) {
            Collection<TimeControl> periods;
            if (spec.length() == 0) {
                periods = CollectionsKt.emptyList();
            } else {
                List<String> parts = StringsKt.split(spec, new char[]{' '}, false, 0);
                periods = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(parts, 10));

                for (String part : parts) {
                    periods.add(TimeControl.Companion.parse(part));
                }
            }

            return TimeControl2.validatedOrThrow(new TimeControl2(name, periods.toArray(new TimeControl[0])), spec);
        }

        /**
         * Same steps as parseOrThrow, but returns null at the first part that does not parse or
         * when the assembled list is invalid, including for an empty spec.
         */
        public final TimeControl2 parseOrNull(String spec, String name) {
            Collection<TimeControl> periods;
            if (spec.length() == 0) {
                periods = CollectionsKt.emptyList();
            } else {
                List<String> parts = StringsKt.split(spec, new char[]{' '}, false, 0);
                periods = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(parts, 10));

                for (String part : parts) {
                    TimeControl period = TimeControl.Companion.parseOrNull(part);
                    if (period == null) {
                        return null;
                    }

                    periods.add(period);
                }
            }

            return TimeControl2.validated(new TimeControl2(name, periods.toArray(new TimeControl[0])));
        }

        /**
         * When bit 2 of mask is set, name is replaced by null before delegating; other bits are
         * not consulted.
         */
        public static TimeControl2 parseOrNull$default(TimeControl2.Companion companion, String spec, String name, int mask, Object marker) {
            if ((mask & 2) != 0) {
                name = null;
            }

            return companion.parseOrNull(spec, name);
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}

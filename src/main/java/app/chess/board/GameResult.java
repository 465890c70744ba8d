/*
 * Pairs a game outcome with the reason the game ended, renders that pair as text for an annotation
 * tree, and decides which pair a finished game gets. Companion.create works in priority order: a
 * result detected from the final position, then, if requested, a draw found by repetition or
 * move-count rules, and finally a result inferred from the declared outcome alone. create$default
 * fills in the legal moves of the last position when the caller leaves them out.
 */
package app.chess.board;

import com.pelnoria.apeapp.core.TextUtils2;
import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.List;

public final class GameResult implements Annotation2 {
    public static final GameResult.Companion COMPANION = new GameResult.Companion((DefaultConstructorMarker) null);
    private final GameOutcome code;
    private final Termination endReason;

    public final GameOutcome getCode() {
        return this.code;
    }

    public final Termination getEndReason() {
        return this.endReason;
    }

    /**
     * For decisive terminations the loser is named from code alone: WHITE_WINS gives a sentence
     * about Black, and any other code, DRAW included, gives one about White.
     */
    public final String getReasonText() {
        String reasonText;
        switch(endReason) {
            case RESIGN:
                reasonText = TextUtils2.unchanged(code == GameOutcome.WHITE_WINS ? "Black resigns" : "White resigns");
                break;
            case DRAW:
                reasonText = TextUtils2.unchanged("Game drawn by mutual agreement");
                break;
            case ABORT:
                reasonText = TextUtils2.unchanged("Game aborted");
                break;
            case CHECKMATE:
                reasonText = TextUtils2.unchanged(code == GameOutcome.WHITE_WINS ? "Black checkmated" : "White checkmated");
                break;
            case FLAG:
                reasonText = TextUtils2.unchanged(code == GameOutcome.WHITE_WINS ? "Black forfeits on time" : "White forfeits on time");
                break;
            case FLAG_DRAW:
                reasonText = TextUtils2.unchanged("Game drawn: one player is out of time and the other has insufficient mating material");
                break;
            case FLAG_DRAW_BOTH:
                reasonText = TextUtils2.unchanged("Game drawn: both players ran out of time");
                break;
            case UNKNOWN:
                // UNKNOWN has no sentence, so callers must handle a null reason text.
                reasonText = null;
                break;
            case STALEMATE:
                reasonText = TextUtils2.unchanged("Game drawn by stalemate");
                break;
            case INSUFFICIENT_MATING_MATERIAL:
                reasonText = TextUtils2.unchanged("Game drawn by insufficient mating material");
                break;
            case DISCONNECT:
                reasonText = TextUtils2.unchanged(code == GameOutcome.WHITE_WINS ? "Black forfeits by disconnection" : "White forfeits by disconnection");
                break;
            case FIFTY_MOVE_RULE:
                reasonText = TextUtils2.unchanged("Game drawn by fifty-move rule");
                break;
            case THREEFOLD_REPETITION:
                reasonText = TextUtils2.unchanged("Game drawn by threefold repetition");
                break;
            case SEVENTY_FIVE_MOVE_RULE:
                reasonText = TextUtils2.unchanged("Game drawn by seventy-five-move rule");
                break;
            case FIVEFOLD_REPETITION:
                reasonText = TextUtils2.unchanged("Game drawn by fivefold repetition");
                break;
            default:
                // Reached only by a Termination constant not listed above, which becomes an
                // exception rather than a null text.
                throw new NoWhenBranchMatchedException();
        }

        return reasonText;
    }

    @Override
    public String displayText() {
        // Joins the outcome's symbol and the termination's string form; for DRAW the symbol is
        // empty, so the text begins with a space.
        return this.code + " " + this.endReason;
    }

    @Override
    public String describe() {
        return Annotation2.AnnotationDefaults.formatLine(this);
    }

    @Override
    public String kind() {
        return "result";
    }

    public GameResult(GameOutcome code, Termination endReason) {
        super();
        this.code = code;
        this.endReason = endReason;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof GameResult) {
                GameResult otherResult = (GameResult)other;
                // Both fields are enums, so identity comparison is equality here.
                if (this.code == otherResult.code && this.endReason == otherResult.endReason) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // Enum hash codes are identity based, so this value is stable within one run but can
        // differ between runs.
        return this.code.hashCode() * 31 + this.endReason.hashCode();
    }

    @Override
    public String toString() {
        return "GameResult(code=" + this.code + ", endReason=" + this.endReason + ")";
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * When bit 8 of mask is set the legal moves were omitted, so they are generated from the
         * last position; an empty positions list, or a null list from the generator, becomes an
         * empty list. Other mask bits are not consulted.
         */
        public static GameResult create$default(Companion companion, List positions, GameOutcome outcome, boolean detectDraws, List legalMoves, int mask, Object marker) {
            if ((mask & 8) != 0) {
                Position lastPosition = (Position) CollectionsKt.lastOrNull(positions);
                if (lastPosition != null) {
                    legalMoves = MoveGenerator.INSTANCE.legalMoves(lastPosition);
                    if (legalMoves == null) {
                        legalMoves = CollectionsKt.emptyList();
                    }
                } else {
                    legalMoves = CollectionsKt.emptyList();
                }
            }

            return companion.create(positions, outcome, detectDraws, legalMoves);
        }

        public final GameResult create(List positions, GameOutcome outcome, boolean detectDraws, List legalMoves) {
            // An empty history skips all detection and falls through to the declared outcome.
            if (!positions.isEmpty()) {
                // An ending found from the final position and its legal moves outranks both the
                // draw rules and the declared outcome.
                GameResult ended = Position.Companion.findEndedResult(positions, legalMoves);
                if (ended != null) {
                    return ended;
                }
                // Draw rules are checked only when detectDraws is true and no position-based
                // ending was found.
                if (detectDraws) {
                    GameResult drawn = fromPositionRules(positions);
                    if (drawn != null) {
                        return drawn;
                    }
                }
            }

            GameResult result;
            // Fallback from the declared outcome: a decisive outcome is recorded as a resignation,
            // a draw as mutual agreement, and UNFINISHED gives null; a null outcome throws
            // NullPointerException at this switch.
            switch (outcome) {
                case WHITE_WINS:
                case BLACK_WINS:
                    result = new GameResult(outcome, Termination.RESIGN);
                    break;
                case DRAW:
                    result = new GameResult(outcome, Termination.DRAW);
                    break;
                default:
                    result = null;
                    break;
            }

            return result;
        }

        public final GameResult fromPositionRules(List positions) {
            GameResult result;
            // Only repetition and fifty-move draws are mapped; NONE yields null and any other draw
            // type throws.
            switch (Position.Companion.findDrawType(positions)) {
                case NONE:
                    result = null;
                    break;
                case THREEFOLD_REPETITION:
                    result = new GameResult(GameOutcome.DRAW, Termination.THREEFOLD_REPETITION);
                    break;
                case FIFTY_MOVE_RULE:
                    result = new GameResult(GameOutcome.DRAW, Termination.FIFTY_MOVE_RULE);
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }

            return result;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}

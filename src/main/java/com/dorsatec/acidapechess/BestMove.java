/*
 * Pairs a chess move with a score that may be null, and compares two of them by value. A score
 * counts as equal only to an equal score, and a null score only to another null. The shared
 * Companion instance exposes the fixed score bounds -4.0 and 4.0. It also offers isSameBestMove, a
 * looser match that looks at the moves' from and to squares rather than full Move equality.
 */
package com.dorsatec.acidapechess;

import app.chess.board.Move;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * A best move together with its optional score.
 */
public final class BestMove {
    private final Move move;
    private final Double score;

    public BestMove(Move move, Double score) {
        this.move = move;
        this.score = score;
    }

    public Move getMove() {
        return move;
    }

    public Double getScore() {
        return score;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BestMove)) return false;

        BestMove bestMove = (BestMove) o;

        if (!Intrinsics.areEqual(move, bestMove.move)) return false;
        return Intrinsics.areEqual(score, bestMove.score);
    }

    @Override
    public int hashCode() {
        // The move must not be null here, because hashCode is called on it directly.
        int result = move.hashCode();
        // A null score adds 0, so a null score and a score hashing to 0 can collide, which equals
        // then tells apart.
        result = 31 * result + (score == null ? 0 : score.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "BestMove(move=" + this.move + ", score=" + this.score + ")";
    }

    public static final BestMove.Companion Companion = new BestMove.Companion((DefaultConstructorMarker)null);
    /**
     * These bounds are only read through the Companion getters; nothing in this class clamps a
     * score to them.
     */
    private static final double MIN_SCORE = -4.0;
    private static final double MAX_SCORE = 4.0;
    public static final class Companion {
        public final boolean isSameBestMove(BestMove first, BestMove second) {
            // Two nulls match and a single null does not; otherwise the scores must be equal or
            // both null, and of the moves only from and to are compared.
            return first == null ? second == null : !(second == null || !Intrinsics.areEqual(first.getScore(), second.getScore()) || first.getMove().getFrom() != second.getMove().getFrom() || first.getMove().getTo() != second.getMove().getTo());
        }

        public final double getMaxScore() {
            return BestMove.MAX_SCORE;
        }

        public final double getMinScore() {
            return BestMove.MIN_SCORE;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}

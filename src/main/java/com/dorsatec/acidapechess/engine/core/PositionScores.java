/*
 * Keeps a list of positions together with three numbers read from two time controls at the
 * halfmove of the last position. These are a base time from each control's period and a
 * remaining-move count chosen by the side to move.
 */
package com.dorsatec.acidapechess.engine.core;

import app.chess.board.Position;
import app.chess.board.TimeControl2;

import kotlin.collections.CollectionsKt;

import java.util.List;

public final class PositionScores {

    public final int getSecondScore() {
        return this.secondScore;
    }

    public final int getBestScore() {
        return this.bestScore;
    }

    public final List<Position> getPositions() {
        return this.positions;
    }

    public final int getFirstScore() {
        return this.firstScore;
    }

    public PositionScores(List<? extends Position> positions, TimeControl2 firstControl, TimeControl2 secondControl) {
        super();
        this.positions = (List<Position>) positions;
        // last throws NoSuchElementException on an empty list, so the list must hold at least one
        // position. The list itself is kept by reference through the cast.
        Position position = CollectionsKt.last(positions);
        // Counts halfmoves since the start. For example, full move 3 with Black to move gives (3 -
        // 1) * 2 + 1 = 5. The first control is asked with periodForHalfmove and the second with
        // periodAfterHalfmove.
        int halfmove = (position.getFullMoveNumber() - 1) * 2 + (position.isWhiteToMove() ? 0 : 1);
        this.firstScore = firstControl.periodForHalfmove(halfmove).getBaseMillis();
        this.secondScore = secondControl.periodAfterHalfmove(halfmove).getBaseMillis();
        // With White to move the count comes from the first control, otherwise from the second.
        this.bestScore = position.isWhiteToMove() ? firstControl.remainingMovesForHalfmove(halfmove) : secondControl.remainingMovesAfterHalfmove(halfmove);
    }

    private final List<Position> positions;
    private final int firstScore;
    private final int secondScore;
    private final int bestScore;
}

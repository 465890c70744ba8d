/*
 * Builds ClockTimeControlData from a TimeControl2. For a position or ply it asks the time control
 * for a period index, and forIndex turns that index into display data. forMove and forPly use
 * periodIndexAfterHalfmove, while the slot variants use periodIndexForHalfmove.
 */
package com.dorsatec.acidapechess.clock;

import app.chess.board.Position;
import app.chess.board.TimeControl2;

import org.jetbrains.annotations.NotNull;

public final class ClockTimeControlsKt {

	@NotNull
	public static final ClockTimeControlData forMove(@NotNull TimeControl2 timeControl, Position position) {
		return forPly(timeControl, halfmoveOf(position));
	}

	@NotNull
	public static final ClockTimeControlData forPly(@NotNull TimeControl2 timeControl, int ply) {
		return forIndex(timeControl, timeControl.periodIndexAfterHalfmove(ply));
	}

	@NotNull
	public static final ClockTimeControlData forSlotMove(@NotNull TimeControl2 timeControl, Position position) {
		return forSlot(timeControl, halfmoveOf(position));
	}

	@NotNull
	public static final ClockTimeControlData forSlot(@NotNull TimeControl2 timeControl, int slot) {

		return forIndex(timeControl, timeControl.periodIndexForHalfmove(slot));
	}

	// Halfmove number of the position, counted from 1 at move 1 with white to move, as the
	// TimeControl2 halfmove methods take it.
	private static int halfmoveOf(Position position) {
		// Example: move 3 with black to move gives 2 × 2 + 2 = 6.
		return 2 * (position.getFullMoveNumber() - 1) + (position.isWhiteToMove() ? 1 : 2);
	}

	@NotNull
	public static final ClockTimeControlData forIndex(@NotNull TimeControl2 timeControl, int index) {
		// With a single period the number is 0, otherwise index + 1, so index 1 of three periods
		// gives 2; an index outside the periods array throws.
		return new ClockTimeControlData(timeControl.getPeriods().length == 1 ? 0 : 1 + index, timeControl.getPeriods()[index].getIncrementMillis() != 0);
	}
}

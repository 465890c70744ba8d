/*
 * Game-over check and per-position move permission for a clock.
 */
package com.dorsatec.acidapechess.clock;

import app.chess.board.Position;

public interface ClockStatus {
	public boolean isGameOver();

	public boolean canMove(Position fromInclusive);
}

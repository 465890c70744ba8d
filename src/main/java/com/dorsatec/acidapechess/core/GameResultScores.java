/*
 * Maps a game outcome to an evaluation-style number: 999 when White wins, -999 when Black wins, 0
 * for a draw, and null while the game is unfinished.
 */
package com.dorsatec.acidapechess.core;

import app.chess.board.GameOutcome;

import kotlin.NoWhenBranchMatchedException;

public final class GameResultScores {
	public static final Double toScore(GameOutcome outcome) {
		Double score;
		switch(outcome) {
			case UNFINISHED:
				score = null;
				break;
			case WHITE_WINS:
				score = 999.0;
				break;
			case BLACK_WINS:
				score = -999.0;
				break;
			case DRAW:
				score = 0.0;
				break;
			default:
				// Reached only for a constant not covered by the cases above.
				throw new NoWhenBranchMatchedException();
		}

		return score;
	}
}

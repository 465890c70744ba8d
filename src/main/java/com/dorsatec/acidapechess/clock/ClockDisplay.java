/*
 * Receiver of clock state: a clock game calls these setters to push flip, sound, side to move,
 * times in milliseconds, time-control data, flags and the game-over state.
 */
package com.dorsatec.acidapechess.clock;

public interface ClockDisplay {
	void setFlipped (boolean flipped);

	void setSoundEnabled(boolean enabled);

	void setWhiteTimeControlData(ClockTimeControlData data);

	void setBlackTimeControlData(ClockTimeControlData data);

	void setWhiteMove(boolean left);

	void setWhiteTime(int time);

	void setBlackTime(int time);

	void setWhiteIsFlagged(boolean display);

	void setBlackIsFlagged(boolean display);

	void setGameIsFinished(boolean finished);
}

/*
 * Contract for a chess game clock: times, flags, time controls and sound, along with start, pause,
 * stop and reset controls, connected displays, and tick and flag events. Because it extends
 * AutoCloseable, a clock is meant to be closed when it is no longer used.
 */
package com.dorsatec.acidapechess.clock;

import com.pelnoria.apeapp.core.events.Subscribable;
import com.pelnoria.apeapp.core.observable2.MutableObservable2;

import app.chess.board.Position;

import kotlin.Unit;

public interface ClockGame extends AutoCloseable {

	public boolean canStart();

	public boolean getPauseSupported();
	public void onStart();
	public Position getBoard();
	public ClockStatus getMoveRules();
	public boolean isTimedOut();
	public boolean isWhiteFlagged();
	public boolean isBlackFlagged();
	public boolean isWhiteToMove();
	public int getWhiteTime();
	public int getBlackTime();
	public ClockTimeControlData getWhiteTimeControl();
	public ClockTimeControlData getBlackTimeControl();
	public boolean isSoundEnabled();
	public MutableObservable2<Boolean> getSoundEnabledFlow();
	public void setGameIsFinished(boolean finished);
	public void setSoundEnabled(boolean enabled);
	public void setFlipped(boolean flipped);
	public void addDisplay(ClockDisplay display);
	public void removeDisplay(ClockDisplay display);
	public void pause();
	public void setTicking(boolean ticking);
	public void stop();
	public void reset();
	public void setFlaggingAllowed(boolean allowed);
	/**
	 * Replaces the whole clock state in one call; running says whether the clock counts down
	 * afterwards.
	 */
	public void setState(int whiteTime, int blackTime, boolean whiteToMove, ClockTimeControlData whiteTimeControl, ClockTimeControlData blackTimeControl, Position board, boolean running);
	public void updateState(boolean whiteToMove, boolean running);
	public Subscribable<Unit> getTickEvent();
	public Subscribable<Unit> getFlagEvent();

	final class DefaultImpls {
		/**
		 * Re-sends the clock's current times, time controls and board with a new side to move and
		 * running flag, so callers change only those two.
		 */
		public static void updateState(ClockGame clockGame, boolean whiteToMove, boolean running) {
			clockGame.setState(
					clockGame.getWhiteTime(),
					clockGame.getBlackTime(),
					whiteToMove,
					clockGame.getWhiteTimeControl(),
					clockGame.getBlackTimeControl(), clockGame.getBoard(), running);
		}
}}

/*
 * Tracks a set of games played at once, each held in a SimulEntry with its Game and, when shown,
 * its SimulGame board. Board events arrive through the event bus. Each start or game-over event
 * either finishes the simul, once no game is unfinished, or schedules the next dispatch through
 * CandidatePickerKt. The closed flag makes abort and closeAll one-way: once set, a start event no
 * longer schedules dispatch, and closeAll does nothing. startTime and endTime are zero until set,
 * and isStarted, isEnded and getDuration all rely on that.
 */
package com.dorsatec.acidapechess;

import com.pelnoria.apeapp.core.logging.Log2;
import app.chess.board.GameOutcome;
import app.protocol.model.RatingChange;
import app.ui.widget.App;
import app.ui.widget.AppScoped;
import com.pelnoria.apeapp.core.BaseComponent;
import com.pelnoria.apeapp.core.eventbus.EventBus;
import com.pelnoria.apeapp.core.eventbus.Subscribe;
import com.pelnoria.apeapp.core.host.Debouncer;
import com.dorsatec.acidapechess.appcommon.AppAccessorsKt;
import com.dorsatec.acidapechess.pgn.SimulAutosaveNoticeKt;

import java.util.List;

public class Simul implements AppScoped {

	public static class SimulFinishedEvent {
		public SimulFinishedEvent() {
		}
	}

	public static class SimulUpdatedEvent {
		public SimulUpdatedEvent() {
		}
	}

	public static class SimulEntry {
		Simul simul;
		Game game;
		int index;
		/**
		 * May be null. countActiveBoards and closeAll test it before use.
		 */
		private SimulGame boardView;

		public Game getGame() {
			return game;
		}

		public SimulGame getBoardView() {
			return boardView;
		}

		public int getIndex() {
			return index;
		}

		public Simul getSimul() {
			return simul;
		}
	}

	App app;
	public EventBus eventBus;
	List<SimulEntry> games;
	private long endTime;
	private long startTime;
	boolean pending;
	Debouncer timer;
	boolean closed;

	@Override
	public App getApp() {
		return app;
	}

	@Override
	public BaseComponent getAppContext() {
		return app;
	}

	public int dpToPx(int value) {
		return AppScoped.DefaultImpls.dpToPx(this, value);
	}

	public int spToPx(int value) {
		return AppScoped.DefaultImpls.spToPx(this, value);
	}

	/**
	 * Sets endTime, so isEnded becomes true and getDuration stops growing. The debounce timer is
	 * cancelled before the finished event is posted.
	 */
	private void finish() {
		this.endTime = System.currentTimeMillis();
		timer.cancel();
		SimulAutosaveNoticeKt.showAutosaveDisabledSimul(this);
		eventBus.post(new SimulFinishedEvent());
	}

	public boolean allAbortable() {
		// True for an empty list. Otherwise every game must still allow unget.
		for (SimulEntry e : games)
			if (!e.getGame().getCanUnget())
				return false;
		return true;
	}

	/**
	 * Setting closed first makes a later closeAll() return at once. The end sound is turned off
	 * before each abort so aborted boards stay silent. Boards that are no longer live are left
	 * open.
	 */
	public void abort() {
		closed = true;
		Log2.INSTANCE.info(() -> "simul abort");
		for (SimulEntry e : games) {
			if (e.getGame().getCanUnget()) {
				e.getBoardView().setEnableGameEndSound(false);
				e.getGame().abort();
				e.getBoardView().close();
			}
		}
	}

	public void closeAll() {
		if (closed)
			return;
		closed = true;
		if (isStarted() && !isEnded())
			Log2.INSTANCE.info(() -> "simul close");
		for (SimulEntry e : games) {
			// Boards with a parent container are closed silently. A game with no shown board is
			// aborted directly.
			if (e.getBoardView() != null && e.getBoardView().getParentContainer() != null) {
				e.getBoardView().setEnableGameEndSound(false);
				e.getBoardView().close();
			} else if (e.getGame() != null)
				e.getGame().abort();
		}
	}

	public int countActiveBoards() {
		int count = 0;
		for (SimulEntry e : games) {
			// Counts entries that have a board view, whether or not their game has ended.
			if (e.getBoardView() != null)
				count++;
		}
		return count;
	}

	public int countUnfinishedGames() {
		int count = 0;
		for (SimulEntry e : games)
			if (!e.getGame().isFinished())
				count++;
		return count;
	}

	/**
	 * Results are counted from White's side: a white win counts as a win and a black win as a
	 * loss. Games without a result are skipped. For example, results white win, draw, black win
	 * and one unfinished give RatingChange(1, 1, 1).
	 */
	public RatingChange tallyScore() {
		int wins = 0;
		int draws = 0;
		int losses = 0;
		for (SimulEntry e : games) {
			if (e.getGame().getResult() != null) {
				GameOutcome code = e.getGame().getResult().getCode();
				if (code == GameOutcome.WHITE_WINS)
					wins++;
				else if (code == GameOutcome.BLACK_WINS)
					losses++;
				else if (code == GameOutcome.DRAW)
					draws++;
			}
		}
		return new RatingChange(wins, draws, losses);
	}

	public boolean isEnded() {
		return endTime != 0;
	}

	public boolean isStarted() {
		return startTime != 0;
	}

	@Subscribe
	public void onEvent(SimulGame.SimulStartedEvent e) {
		// The update is posted before any other check, so listeners hear of it even when the simul
		// is closed or finishing.
		eventBus.post(new SimulUpdatedEvent());
		if (countUnfinishedGames() == 0) {
			finish();
			return;
		}
		if (closed)
			return;
		// When exactly one game is left unfinished, setEngineLevel is called on every entry's
		// game, finished or not. Each game must be an EngineGame or the cast fails.
		if (countUnfinishedGames() == 1) {
			for (SimulEntry e2 : games)
				((EngineGame) e2.getGame()).setEngineLevel(180000);
		}

		CandidatePickerKt.scheduleDispatch(this);
	}
	public long getDuration() {
		// Gives elapsed milliseconds, frozen once ended and live while running. For example, start
		// 1000 and end 61000 give 60000; never started gives 0.
		if (endTime != 0 && startTime != 0)
			return endTime - startTime;
		if (startTime != 0)
			return System.currentTimeMillis() - startTime;
		return 0;
	}

	@Subscribe
	public void onEvent(SimulGame.GameOverEvent e) {
		if (countUnfinishedGames() == 0) {
			finish();
			return;
		}
		CandidatePickerKt.scheduleDispatch(this);
	}

	public int getGameCount() {
		return this.games.size();
	}
}

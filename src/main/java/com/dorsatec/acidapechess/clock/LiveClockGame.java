/*
 * Two-player running chess clock. A countdown timer created with a TickReference calls tick with
 * the active side's next remaining time. tick stores that time, checks for a flag, feeds the
 * beeper, refreshes the displays and emits the tick event. Each side's time, flag and time-control
 * data live in a PlayerClockState, and the side to move chooses which one counts down. setState
 * replaces this state and restarts the countdown when told to run, while getWhiteTime and
 * getBlackTime subtract the time passed since the last tick.
 */
package com.dorsatec.acidapechess.clock;

import com.pelnoria.apeapp.core.events.EmittersKt;
import com.pelnoria.apeapp.core.host.ScopeScheduler;
import com.pelnoria.apeapp.core.host.ScopeSchedulerKt;
import com.pelnoria.apeapp.core.observable2.ObservableFactoryKt;
import com.pelnoria.apeapp.core.observable2.ReadOnlyObservable;
import com.pelnoria.apeapp.core.u1.CountdownFactory;
import com.pelnoria.apeapp.core.u1.CountdownTimer;

import com.dorsatec.acidapechess.appcommon.AppAccessorsKt;

import app.chess.board.Position;
import app.ui.widget.App;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference0Impl;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final public class LiveClockGame extends AbstractClockGame {

	/**
	 * Used to post the start-up flag check, and closed in close().
	 */
	private final ScopeScheduler timer = ScopeSchedulerKt.createScopeScheduler(this);

	/**
	 * The countdown reports through TickReference, which reaches the private tick through
	 * accessTick.
	 */
	private final CountdownTimer clockTimer = CountdownFactory.create(this, new TickReference(this));

	/**
	 * System.nanoTime of the clock's start or last tick, used to count time that has passed since.
	 */
	private long lastTickNanos;

	private final PlayerClockState whiteState = new PlayerClockState(true);
	private final PlayerClockState blackState = new PlayerClockState(false);
	/**
	 * Chooses which PlayerClockState counts down and which one tick updates; only setState changes
	 * it.
	 */
	private boolean whiteToMove = true;

	/**
	 * startRunning, stop and the running-to-stopped case of setState emit its onChanged so that
	 * listeners re-read isRunning.
	 */
	private final ReadOnlyObservable<Boolean> runningFlow = ObservableFactoryKt.createSourceFlow(new PropertyReference0Impl(this, LiveClockGame.class, "isRunning", "isRunning()Z", 0) {
		@Override
		public Object get() {
			return ((LiveClockGame)this.receiver).isRunning();
		}
	});

	public LiveClockGame(App app) {
		super(app);
	}

	private final void checkFlag(PlayerClockState playerState) {
		// A side is flagged at most once, only while flagging is allowed, and only when its stored
		// time, not the interpolated one, is zero or below.
		if (this.isFlaggingAllowed() && !playerState.isFlagged() && playerState.getRemainingMs() <= 0) {
			playerState.setFlagged(true);
			this.notifyDisplays();
			EmittersKt.emitUnit(this.getFlagEvent());
		}

	}

	private final void tick(long nextTickMs) {
		PlayerClockState playerState = this.activePlayerState();
		// With the debug freeze set, the stored time stays put, but the flag check, beeper and
		// display refresh still run.
		if (!AppAccessorsKt.getApp(this).getDebugInfo().isFreezeGameClocks()) {
			playerState.setRemainingMs((int)nextTickMs);
		}

		// Reset even when frozen, so that remainingMs measures from this tick.
		this.lastTickNanos = System.nanoTime();
		this.checkFlag(playerState);
		// The beeper only receives times while sound is on.
		if (this.isSoundEnabled()) {
			ClockBeeper beeper = this.getBeeper();
			beeper.onTimeChanged(this.isWhiteToMove(), (int)nextTickMs);
		}

		this.notifyDisplays();
		EmittersKt.emitUnit(this.getTickEvent());
	}

	/**
	 * Static bridges for the nested FlagCheck and for TickReference, a separate class, which
	 * cannot call these private methods directly.
	 */
	public static final PlayerClockState accessActivePlayerState(LiveClockGame game) {
		return game.activePlayerState();
	}

	public static final void accessCheckFlag(LiveClockGame game, PlayerClockState playerState) {
		game.checkFlag(playerState);
	}

	public static final void accessTick(LiveClockGame game, long nextTickMs) {
		game.tick(nextTickMs);
	}

	private final int remainingMs(PlayerClockState playerState) {
		// Example: with 30,000 ms stored and 250 ms since the last tick, the running side reads
		// 29,750 and the waiting side reads its stored value, and the result can go below zero;
		// with the debug freeze set, the stored value is returned unchanged.
		if (AppAccessorsKt.getApp(this).getDebugInfo().isFreezeGameClocks()) {
			return playerState.getRemainingMs();
		} else {
			// the side to move also loses the time elapsed since the last tick
			return this.clockTimer.isRunning() && Intrinsics.areEqual(playerState, this.activePlayerState()) ? playerState.getRemainingMs()
					- (int)((System.nanoTime() - this.lastTickNanos) / 1000000L) : playerState.getRemainingMs();
		}
	}

	private final PlayerClockState activePlayerState() {
		return this.isWhiteToMove() ? this.whiteState : this.blackState;
	}

	@Override
	public boolean isWhiteFlagged() {
		return this.whiteState.isFlagged();
	}

	@Override
	public boolean isBlackFlagged() {
		return this.blackState.isFlagged();
	}

	@NotNull
	@Override
	public ClockTimeControlData getWhiteTimeControl() {
		return this.whiteState.getTimeControl();
	}

	@NotNull
	@Override
	public ClockTimeControlData getBlackTimeControl() {
		return this.blackState.getTimeControl();
	}

	public boolean isRunning() {
		return this.clockTimer.isRunning();
	}

	public ReadOnlyObservable<Boolean> getRunningFlow() {
		return this.runningFlow;
	}

	public void startRunning() {
		// Displays are refreshed before the countdown starts and then on each tick.
		this.notifyDisplays();
		PlayerClockState playerState = this.activePlayerState();
		// The countdown restarts from the stored time, not an interpolated one, and lastTickNanos
		// is reset so that interpolation counts from now.
		int remainingMs = playerState.getRemainingMs();
		this.lastTickNanos = System.nanoTime();
		this.clockTimer.start(remainingMs);
		// Passing the starting time lets the beeper record it as this side's last time.
		if (this.isSoundEnabled()) {
			this.getBeeper().onTimeChanged(this.isWhiteToMove(), remainingMs);
		}

		final class FlagCheck extends Lambda implements Function0 {
			@Override
			public Object invoke() {
				this.invokeCheck();
				return Unit.INSTANCE;
			}

			public final void invokeCheck() {
				LiveClockGame.accessCheckFlag(LiveClockGame.this, LiveClockGame.accessActivePlayerState(LiveClockGame.this));
			}

			FlagCheck() {
				super(0);
			}
		}

		// The posted check flags a side that starts with no time left without waiting for a tick;
		// it runs later on the scheduler and reads the side to move at that moment.
		timer.post(new FlagCheck());
		EmittersKt.emitUnit(this.getRunningFlow().getOnChanged());
	}

	@Override
	public void updateDisplay(@NotNull ClockDisplay display) {
		display.setFlipped(isFlipped());
		display.setSoundEnabled(this.isSoundEnabled());
		display.setWhiteMove(this.isWhiteToMove());
		// Displays get stored times, not interpolated ones, so they change only on ticks and state
		// updates.
		display.setWhiteTime(this.whiteState.getRemainingMs());
		display.setBlackTime(this.blackState.getRemainingMs());
		display.setWhiteTimeControlData(this.whiteState.getTimeControl());
		display.setBlackTimeControlData(this.blackState.getTimeControl());
		display.setWhiteIsFlagged(this.whiteState.isFlagged());
		display.setBlackIsFlagged(this.blackState.isFlagged());
		display.setGameIsFinished(this.isGameFinished());
	}

	@Override
	public void reset() {
		this.clockTimer.resume();
	}


	@Override
	public boolean isWhiteToMove() {
		return this.whiteToMove;
	}

	public int getWhiteTime() {
		return this.remainingMs(this.whiteState);
	}

	@Override
	public void close() {
		this.stop();
		this.timer.close();
	}

	public int getBlackTime() {
		return this.remainingMs(this.blackState);
	}

	public void pause() {
		this.clockTimer.pause();
	}

	@Override
	public void setState(int whiteTime, int blackTime, boolean whiteToMove, ClockTimeControlData whiteTimeControl, ClockTimeControlData blackTimeControl, Position board, boolean running) {
		// Captured before the countdown is stopped, so that a change from running to stopped can
		// still be emitted below.
		boolean wasRunning = this.isRunning();
		// When the clock keeps running, the beeper is not stopped here; the call to onTimeChanged
		// in startRunning, made while sound is on, handles it instead.
		if (!running) {
			this.getBeeper().stop();
		}

		this.clockTimer.stop();
		this.whiteState.setRemainingMs(whiteTime);
		this.blackState.setRemainingMs(blackTime);
		this.whiteToMove = whiteToMove;
		this.setBoard(board);
		this.whiteState.setTimeControl(whiteTimeControl);
		this.blackState.setTimeControl(blackTimeControl);
		this.notifyDisplays();
		// startRunning emits the running change itself, so only the stop case emits here.
		if (running) {
			this.startRunning();
		} else if (wasRunning) {
			EmittersKt.emitUnit(this.getRunningFlow().getOnChanged());
		}
	}

	public void stop() {
		ClockBeeper beeper = this.getBeeper();
		beeper.stop();
		this.clockTimer.stop();
		EmittersKt.emitUnit(this.getRunningFlow().getOnChanged());
	}

	@Override
	public boolean canStart() {
		return true;
	}

	public boolean isTimedOut() {
		return false;
	}

	@Override
	public boolean getPauseSupported() {
		return true;
	}

	public void onStart() {
	}

	@Nullable
	public ClockStatus getMoveRules() {
		return null;
	}

	/**
	 * Per-side state: the remaining time starts at 0 and the time control at the shared default
	 * until setState replaces them.
	 */
	private static final class PlayerClockState {
		private final boolean isWhite;
		private boolean isFlagged;
		private int remainingMs;
		@NotNull
		private ClockTimeControlData timeControl;

		public PlayerClockState(boolean isWhite) {
			this.isWhite = isWhite;
			this.timeControl = ClockTimeControlData.Companion.getDefault();
		}


		public final boolean isFlagged() {
			return this.isFlagged;
		}

		public final int getRemainingMs() {
			return this.remainingMs;
		}

		@NotNull
		public final ClockTimeControlData getTimeControl() {
			return this.timeControl;
		}

		public final boolean isWhite() {
			return this.isWhite;
		}

		public final void setFlagged(boolean flagged) {
			this.isFlagged = flagged;
		}

		public final void setRemainingMs(int remainingMs) {
			this.remainingMs = remainingMs;
		}

		public final void setTimeControl(@NotNull ClockTimeControlData timeControl) {
			this.timeControl = timeControl;
		}
	}
}

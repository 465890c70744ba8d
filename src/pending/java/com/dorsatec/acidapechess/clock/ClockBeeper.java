package com.dorsatec.acidapechess.clock;

import app.ui.widget.App;
import app.ui.widget.AppScoped;

import com.dorsatec.acidapechess.FeedbackEffect;
import com.dorsatec.acidapechess.appcommon.AppAccessorsKt;
import com.pelnoria.apeapp.core.BaseComponent;

import org.jetbrains.annotations.Nullable;

/**
 * Plays countdown beeps for one side's clock as its time falls. It keeps the last time seen for
 * each side, so a threshold beeps only on the tick that crosses it.
 */
public final class ClockBeeper implements AppScoped {

	private final BaseComponent appContext;

	public ClockBeeper(BaseComponent gameComponent) {
		appContext = gameComponent;
	}

	@Nullable
	private FeedbackEffect.FeedbackListener oneSecondBeep = null;

	private int lastBlackTime = 0;

	private int lastWhiteTime = 0;

	/**
	 * Cancels any one-second sound first, so the two sounds never overlap.
	 */
	private final void beep() {
		stopBeep();
		AppAccessorsKt.getBoardState(this).getClockBeep().play("ClockBeeper beep");
	}

	/**
	 * Starts the one-second sound only when none is playing, so later ticks inside the last second
	 * do not restart it.
	 */
	private final void beepOneSecond() {
		if (this.oneSecondBeep == null) {
			this.oneSecondBeep = AppAccessorsKt.getBoardState(this).getClockBeepOneSecond().play("ClockBeeper beep one second");
		}
	}

	public final void onTimeChanged(boolean forWhite, int time) {
		int lastTime = forWhite ? this.lastWhiteTime : this.lastBlackTime;
		// Rounds up to whole seconds, like the clock text: 9001 ms gives 10000 and 9000 gives
		// 9000. A previous time of 0 never matches, so the first call after construction does not
		// beep.
		int nextTickTime = (int) Math.ceil(time / (double) 1000) * 1000;
		int lastTickTime = (int) Math.ceil(lastTime / (double) 1000) * 1000;

		// beep when the displayed seconds drop to 10, 5, 4, 3 or 2
		if ((nextTickTime == 10000 && lastTickTime == 11000)
				|| (nextTickTime == 5000 && lastTickTime == 6000)
				|| (nextTickTime == 4000 && lastTickTime == 5000)
				|| (nextTickTime == 3000 && lastTickTime == 4000)
				|| (nextTickTime == 2000 && lastTickTime == 3000)) {
			this.beep();
		} else if (time > 0 && time <= 1000) {
			this.beepOneSecond();
		} else {
			this.stopBeep();
		}

		// Stored after the comparison, so the next call treats this tick as the previous one.
		if (forWhite) {
			this.lastWhiteTime = time;
		} else {
			this.lastBlackTime = time;
		}
	}

	@Override
	public int scaleToPixels(int dp) {
		return AppScoped.DefaultDelegates.toPixelsInt(this, dp);
	}


	@Override
	public App getApp() {
		return AppScoped.DefaultDelegates.appOf(this);
	}

	public final void stop() {
		this.stopBeep();
	}


	public final void stopBeep() {
		FeedbackEffect.FeedbackListener feedback = this.oneSecondBeep;
		if (feedback != null) {
			feedback.onMessage("ClockBeeper stop beep one second");
			this.oneSecondBeep = null;
		}
	}


	@Override
	public BaseComponent getAppContext() {
		return appContext;
	}

	@Override
	public int scaleToDp(int pixels) {
		return AppScoped.DefaultDelegates.toDpInt(this, pixels);
	}
}

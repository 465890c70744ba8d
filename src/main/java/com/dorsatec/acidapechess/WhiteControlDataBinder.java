/*
 * Change callback for ChessClockView's whiteTimeControlData. It refreshes the white period badge,
 * which shows or hides by the new period, and lights the white time view's bottom LED when the
 * value enables increment. ChessClockView passes the shared, stateless INSTANCE to
 * ValueStates.pairState.
 */
package com.dorsatec.acidapechess;

import com.dorsatec.acidapechess.clock.ClockTimeControlData;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class WhiteControlDataBinder extends Lambda<Unit> implements Function2<ChessClockView, ClockTimeControlData, Unit> {
    public static final WhiteControlDataBinder INSTANCE = new WhiteControlDataBinder();

    WhiteControlDataBinder() {
        super(2);
    }

    @Override
    public Unit invoke(ChessClockView chessClockView, ClockTimeControlData clockTimeControlData) {
        onChanged(chessClockView, clockTimeControlData);
        return Unit.INSTANCE;
    }

    public final void onChanged(ChessClockView receiver, ClockTimeControlData value) {
        ChessClockView.refreshWhitePeriod(receiver);
        ChessClockView.getWhiteTimeView(receiver).setControlHighlight(value.getEnableIncrement());
    }
}

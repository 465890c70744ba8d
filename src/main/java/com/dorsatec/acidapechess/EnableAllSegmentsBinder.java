/*
 * Change callback for ChessClockView's enableAllSegments. It copies the value to both
 * ClockTimeViews, which then draw every element with 8s. It also refreshes both period badges, so
 * they show 8 while it is on and their own period again once it is off.
 */
package com.dorsatec.acidapechess;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class EnableAllSegmentsBinder extends Lambda<Unit> implements Function2<ChessClockView, Boolean, Unit> {
    public static final EnableAllSegmentsBinder INSTANCE = new EnableAllSegmentsBinder();

    EnableAllSegmentsBinder() {
        super(2);
    }

    @Override
    public Unit invoke(ChessClockView chessClockView, Boolean bool) {
        invoke(chessClockView, bool.booleanValue());
        return Unit.INSTANCE;
    }

    public final void invoke(ChessClockView receiver, boolean value) {
        ChessClockView.getWhiteTimeView(receiver).setEnableAllSegments(value);
        ChessClockView.getBlackTimeView(receiver).setEnableAllSegments(value);
        ChessClockView.refreshWhitePeriod(receiver);
        ChessClockView.refreshBlackPeriod(receiver);
    }
}

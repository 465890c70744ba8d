/*
 * Change callback for a ClockTimeView's enableAllSegments state. It only requests a redraw,
 * because onDraw reads the value itself to force every digit to 8 and draw the flag and both LEDs.
 */
package com.dorsatec.acidapechess;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class InvalidateOnChange extends Lambda<Unit> implements Function2<ChessClockView.ClockTimeView, Boolean, Unit> {
    public static final InvalidateOnChange INSTANCE = new InvalidateOnChange();

    InvalidateOnChange() {
        super(2);
    }

    @Override
    public Unit invoke(ChessClockView.ClockTimeView clockTimeView, Boolean bool) {
        invoke(clockTimeView, bool.booleanValue());
        return Unit.INSTANCE;
    }

    public final void invoke(ChessClockView.ClockTimeView receiver, boolean value) {
        receiver.invalidate();
    }
}

/*
 * Change callback for a ClockTimeView's flagged state, starting or stopping its flag blink.
 */
package com.dorsatec.acidapechess;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class FlaggedChangeHandler extends Lambda<Unit> implements Function2<ChessClockView.ClockTimeView, Boolean, Unit> {
    public static final FlaggedChangeHandler INSTANCE = new FlaggedChangeHandler();

    FlaggedChangeHandler() {
        super(2);
    }

    @Override
    public Unit invoke(ChessClockView.ClockTimeView clockTimeView, Boolean bool) {
        invoke(clockTimeView, bool.booleanValue());
        return Unit.INSTANCE;
    }

    public final void invoke(ChessClockView.ClockTimeView receiver, boolean flagged) {
        // Flagging shows the flag at once and starts the 500 ms toggle loop. Clearing cancels the
        // pending toggle first, so the loop cannot turn colonBlink back on, then hides the flag
        // and redraws.
        if (flagged) {
            ChessClockView.ClockTimeView.setColonBlink(receiver, true);
            receiver.invalidate();
            ChessClockView.ClockTimeView.continueBlink(receiver);
        } else {
            ChessClockView.ClockTimeView.getBlinkTimer(receiver).cancel();
            ChessClockView.ClockTimeView.setColonBlink(receiver, false);
            receiver.invalidate();
        }
    }
}

/*
 * Change callback for a ClockDigitView's period: it sets the badge's digit image to the period's
 * drawable.
 */
package com.dorsatec.acidapechess;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class DigitImageSetter extends Lambda<Unit> implements Function2<ChessClockView.ClockDigitView, Integer, Unit> {
    public static final DigitImageSetter INSTANCE = new DigitImageSetter();

    DigitImageSetter() {
        super(2);
    }

    @Override
    public Unit invoke(ChessClockView.ClockDigitView clockDigitView, Integer num) {
        invoke(clockDigitView, num.intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(ChessClockView.ClockDigitView receiver, int period) {
        // Periods above 9 show the 0 image, e.g. 12 shows 0; values below 0 are not remapped and
        // reach digitResourceId's default branch.
        if (period > 9) {
            period = 0;
        }
        ChessClockView.ClockDigitView.getDigitImage(receiver).setImageResource(ChessClockView.ClockDigitView.getDigitResourceId(receiver, period));
    }
}

/*
 * Change callback for ChessClockView's flipped state. Whatever the new value, it rebuilds the
 * slots through refreshLayout, which reads getFlipped to decide which side's time view and badge
 * go on top.
 */
package com.dorsatec.acidapechess;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class FlippedBinder extends Lambda<Unit> implements Function2<ChessClockView, Boolean, Unit> {
    public static final FlippedBinder INSTANCE = new FlippedBinder();

    FlippedBinder() {
        super(2);
    }

    @Override
    public Unit invoke(ChessClockView chessClockView, Boolean bool) {
        invoke(chessClockView, bool.booleanValue());
        return Unit.INSTANCE;
    }

    public final void invoke(ChessClockView receiver, boolean value) {
        ChessClockView.refreshLayout(receiver);
    }
}

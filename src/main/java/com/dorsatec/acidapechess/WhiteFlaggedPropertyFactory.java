/*
 * Gives ReferenceDelegates a property reference onto the white ClockTimeView's isFlagged state for
 * a given ChessClockView. The clock's whiteIsFlagged therefore reads and writes the time view
 * directly. INSTANCE is shared.
 */
package com.dorsatec.acidapechess;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KMutableProperty0;

final class WhiteFlaggedPropertyFactory extends Lambda<KMutableProperty0<Boolean>> implements Function1<ChessClockView, KMutableProperty0<Boolean>> {
    public static final WhiteFlaggedPropertyFactory INSTANCE = new WhiteFlaggedPropertyFactory();

    WhiteFlaggedPropertyFactory() {
        super(1);
    }

    @Override
    public final KMutableProperty0<Boolean> invoke(ChessClockView receiver) {
        return (KMutableProperty0) new WhiteFlaggedProperty(ChessClockView.getWhiteTimeView(receiver));
    }
}

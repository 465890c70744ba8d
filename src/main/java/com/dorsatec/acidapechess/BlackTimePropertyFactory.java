/*
 * Gives ReferenceDelegates a property reference onto the black ClockTimeView's time for a given
 * ChessClockView. The clock's blackTime getter and setter therefore act on that view. INSTANCE is
 * shared.
 */
package com.dorsatec.acidapechess;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KMutableProperty0;

final class BlackTimePropertyFactory extends Lambda<KMutableProperty0<Integer>> implements Function1<ChessClockView, KMutableProperty0<Integer>> {
    public static final BlackTimePropertyFactory INSTANCE = new BlackTimePropertyFactory();

    BlackTimePropertyFactory() {
        super(1);
    }

    @Override
    public final KMutableProperty0<Integer> invoke(ChessClockView receiver) {
        return (KMutableProperty0) new BlackTimeProperty(ChessClockView.getBlackTimeView(receiver));
    }
}

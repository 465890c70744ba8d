/*
 * Singleton function for DualClockPanel's blackIsFlagged delegate: given a panel, it returns a
 * property reference bound to the black lever's isInitialized and setInitialized pair.
 */
package com.dorsatec.acidapechess.clock2;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KMutableProperty0;

final class FlagReachedAccessor extends Lambda<KMutableProperty0<Boolean>> implements Function1<DualClockPanel, KMutableProperty0<Boolean>> {
    public static final FlagReachedAccessor INSTANCE = new FlagReachedAccessor();

    FlagReachedAccessor() {
        super(1);
    }

    @Override
    public final KMutableProperty0<Boolean> invoke(DualClockPanel panel) {
        // Builds a new reference on each call, bound to the panel's current black lever.
        return new FlagReachedProperty(panel.getBlackLever());
    }
}

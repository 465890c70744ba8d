/*
 * Singleton function that DualClockPanel passes to ReferenceDelegates.create for its black
 * display-flag delegate, turning a panel into a property reference on that panel's black lever.
 */
package com.dorsatec.acidapechess.clock2;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KMutableProperty0;

final class DisplayFlagAccessor extends Lambda<KMutableProperty0<Boolean>> implements Function1<DualClockPanel, KMutableProperty0<Boolean>> {
    public static final DisplayFlagAccessor INSTANCE = new DisplayFlagAccessor();

    DisplayFlagAccessor() {
        super(1);
    }

    @Override
    public final KMutableProperty0<Boolean> invoke(DualClockPanel panel) {
        // Builds a new reference on each call, bound to whatever black lever the panel holds at
        // that moment.
        return new DisplayFlagProperty(panel.getBlackLever());
    }
}

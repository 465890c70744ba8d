/*
 * Singleton function mapping a PlaySetup to a TimeDescriptionAccessor on its time control
 * settings, for the delegate behind setTimeContentDescription.
 */
package com.dorsatec.acidapechess.playsetup;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KMutableProperty0;

final class TimeDescriptionProvider extends Lambda<KMutableProperty0<String>> implements Function1<PlaySetup, KMutableProperty0<String>> {
    public static final TimeDescriptionProvider INSTANCE = new TimeDescriptionProvider();

    @Override
    public final KMutableProperty0<String> invoke(PlaySetup setup) {
        // A new accessor is built on every call.
        return new TimeDescriptionAccessor(PlaySetup.access$getTimeControlSettings$p(setup));
    }

    TimeDescriptionProvider() {
        super(1);
    }
}

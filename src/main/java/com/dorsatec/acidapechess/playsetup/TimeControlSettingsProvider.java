/*
 * Singleton function mapping a PlaySetup to a TimeControlSettingsAccessor on its time control
 * settings, for the settings description delegate.
 */
package com.dorsatec.acidapechess.playsetup;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KMutableProperty0;

final class TimeControlSettingsProvider extends Lambda<KMutableProperty0<String>> implements Function1<PlaySetup, KMutableProperty0<String>> {
    public static final TimeControlSettingsProvider INSTANCE = new TimeControlSettingsProvider();

    @Override
    public final KMutableProperty0<String> invoke(PlaySetup setup) {
        // A new accessor is built on every call.
        return new TimeControlSettingsAccessor(PlaySetup.access$getTimeControlSettings$p(setup));
    }

    TimeControlSettingsProvider() {
        super(1);
    }
}

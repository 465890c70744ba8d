/*
 * Singleton function mapping a PlaySetup to an IncrementIncrementDescriptionAccessor on its time
 * control settings, so the matching PlaySetup delegate writes that view's increment-increment
 * description.
 */
package com.dorsatec.acidapechess.playsetup;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KMutableProperty0;

final class IncrementIncrementDescriptionProvider extends Lambda<KMutableProperty0<String>> implements Function1<PlaySetup, KMutableProperty0<String>> {
    public static final IncrementIncrementDescriptionProvider INSTANCE = new IncrementIncrementDescriptionProvider();

    @Override
    public final KMutableProperty0<String> invoke(PlaySetup setup) {
        // A new accessor is built on every call.
        return new IncrementIncrementDescriptionAccessor(PlaySetup.access$getTimeControlSettings$p(setup));
    }

    IncrementIncrementDescriptionProvider() {
        super(1);
    }
}

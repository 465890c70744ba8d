/*
 * Singleton function mapping a PlaySetup to a DecrementIncrementDescriptionAccessor on its time
 * control settings, so the delegate built in the PlaySetup constructor writes that view's
 * decrement-increment description.
 */
package com.dorsatec.acidapechess.playsetup;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KMutableProperty0;

final class DecrementIncrementDescriptionProvider extends Lambda<KMutableProperty0<String>> implements Function1<PlaySetup, KMutableProperty0<String>> {
    public static final DecrementIncrementDescriptionProvider INSTANCE = new DecrementIncrementDescriptionProvider();

    @Override
    public final KMutableProperty0<String> invoke(PlaySetup setup) {
        // A new accessor is built on each call.
        return new DecrementIncrementDescriptionAccessor(PlaySetup.access$getTimeControlSettings$p(setup));
    }

    DecrementIncrementDescriptionProvider() {
        super(1);
    }
}

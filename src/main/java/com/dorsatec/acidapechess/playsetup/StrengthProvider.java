/*
 * Singleton function mapping a PlaySetup to a StrengthAccessor on its strength slider, so
 * getStrength and setStrength reach that slider's value.
 */
package com.dorsatec.acidapechess.playsetup;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KMutableProperty0;

final class StrengthProvider extends Lambda<KMutableProperty0<Integer>> implements Function1<PlaySetup, KMutableProperty0<Integer>> {
    public static final StrengthProvider INSTANCE = new StrengthProvider();

    @Override
    public final KMutableProperty0<Integer> invoke(PlaySetup setup) {
        // A new accessor is built on every call.
        return new StrengthAccessor(PlaySetup.access$getStrengthSlider$p(setup));
    }

    StrengthProvider() {
        super(1);
    }
}

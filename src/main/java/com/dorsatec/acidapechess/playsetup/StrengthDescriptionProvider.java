/*
 * Singleton function mapping a PlaySetup to a StrengthDescriptionAccessor on its strength slider,
 * for the delegate behind setStrengthContentDescription.
 */
package com.dorsatec.acidapechess.playsetup;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KMutableProperty0;

final class StrengthDescriptionProvider extends Lambda<KMutableProperty0<String>> implements Function1<PlaySetup, KMutableProperty0<String>> {
    public static final StrengthDescriptionProvider INSTANCE = new StrengthDescriptionProvider();

    @Override
    public final KMutableProperty0<String> invoke(PlaySetup setup) {
        // A new accessor is built on every call.
        return new StrengthDescriptionAccessor(PlaySetup.access$getStrengthSlider$p(setup));
    }

    StrengthDescriptionProvider() {
        super(1);
    }
}

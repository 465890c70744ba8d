/*
 * Singleton function that maps a PlaySetup to a ComparablePersonalityDescriptionAccessor on its
 * comparable personality picker. PlaySetup passes it to ReferenceDelegates.create for the
 * comparable personality content description.
 */
package com.dorsatec.acidapechess.playsetup;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KMutableProperty0;

final class ComparablePersonalityDescriptionProvider extends Lambda<KMutableProperty0<String>> implements Function1<PlaySetup, KMutableProperty0<String>> {
    public static final ComparablePersonalityDescriptionProvider INSTANCE = new ComparablePersonalityDescriptionProvider();

    @Override
    public final KMutableProperty0<String> invoke(PlaySetup setup) {
        // Each call builds a new accessor, bound to the picker the field holds at that moment.
        return new ComparablePersonalityDescriptionAccessor(PlaySetup.access$getComparablePersonalityPicker$p(setup));
    }

    ComparablePersonalityDescriptionProvider() {
        super(1);
    }
}

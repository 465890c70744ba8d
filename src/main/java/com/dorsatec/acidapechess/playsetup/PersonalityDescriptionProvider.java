/*
 * Singleton function mapping a PlaySetup to a PersonalityDescriptionAccessor on its
 * PersonalityInfoView. This lets setPersonalityContentDescription write that view's content
 * description through the delegate built in the PlaySetup constructor.
 */
package com.dorsatec.acidapechess.playsetup;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KMutableProperty0;

final class PersonalityDescriptionProvider extends Lambda<KMutableProperty0<String>> implements Function1<PlaySetup, KMutableProperty0<String>> {
    public static final PersonalityDescriptionProvider INSTANCE = new PersonalityDescriptionProvider();

    @Override
    public final KMutableProperty0<String> invoke(PlaySetup setup) {
        // A new accessor is built on every call.
        return new PersonalityDescriptionAccessor(PlaySetup.access$getPersonalityPicker$p(setup));
    }

    PersonalityDescriptionProvider() {
        super(1);
    }
}

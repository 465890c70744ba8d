/*
 * Singleton function mapping a PlaySetup to a PlayerSelectionDescriptionAccessor on its player
 * selector, for the player content description delegate created in the PlaySetup constructor.
 */
package com.dorsatec.acidapechess.playsetup;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KMutableProperty0;

final class PlayerSelectionDescriptionProvider extends Lambda<KMutableProperty0<String>> implements Function1<PlaySetup, KMutableProperty0<String>> {
    public static final PlayerSelectionDescriptionProvider INSTANCE = new PlayerSelectionDescriptionProvider();

    @Override
    public final KMutableProperty0<String> invoke(PlaySetup setup) {
        // A new accessor is built on every call.
        return new PlayerSelectionDescriptionAccessor(PlaySetup.access$getPlayerSelection$p(setup));
    }

    PlayerSelectionDescriptionProvider() {
        super(1);
    }
}

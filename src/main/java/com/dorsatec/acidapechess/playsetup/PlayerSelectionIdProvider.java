/*
 * Singleton function mapping a PlaySetup to a PlayerSelectionIdAccessor on its player selector,
 * used by ReferenceDelegates.create for the player id delegate.
 */
package com.dorsatec.acidapechess.playsetup;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KMutableProperty0;

final class PlayerSelectionIdProvider extends Lambda<KMutableProperty0<String>> implements Function1<PlaySetup, KMutableProperty0<String>> {
    public static final PlayerSelectionIdProvider INSTANCE = new PlayerSelectionIdProvider();

    @Override
    public final KMutableProperty0<String> invoke(PlaySetup setup) {
        // A new accessor is built on every call.
        return new PlayerSelectionIdAccessor(PlaySetup.access$getPlayerSelection$p(setup));
    }

    PlayerSelectionIdProvider() {
        super(1);
    }
}

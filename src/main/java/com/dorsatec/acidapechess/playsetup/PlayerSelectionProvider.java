/*
 * Singleton function mapping a PlaySetup to a PlayerSelectionAccessor on its player selector, so
 * getPlayer and setPlayer read and write that selector's selection.
 */
package com.dorsatec.acidapechess.playsetup;

import com.dorsatec.acidapechess.player.core.BasePlayer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KMutableProperty0;

final class PlayerSelectionProvider extends Lambda<KMutableProperty0<BasePlayer>>
        implements Function1<PlaySetup, KMutableProperty0<BasePlayer>> {
    public static final PlayerSelectionProvider INSTANCE = new PlayerSelectionProvider();

    @Override
    public final KMutableProperty0<BasePlayer> invoke(PlaySetup setup) {
        // A new accessor is built on every call.
        return new PlayerSelectionAccessor(PlaySetup.access$getPlayerSelection$p(setup));
    }

    PlayerSelectionProvider() {
        super(1);
    }
}

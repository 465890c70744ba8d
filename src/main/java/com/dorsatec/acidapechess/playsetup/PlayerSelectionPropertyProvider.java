/*
 * Singleton function mapping a PlaySetup to a PlayerSelectionPropertyAccessor on its player
 * selector. Through ReadOnlyDelegates.create it backs getPlayerProperty, which the PlaySetup
 * constructor observes to run updateControls.
 */
package com.dorsatec.acidapechess.playsetup;

import com.pelnoria.apeapp.core.observable2.MutableObservable;
import com.dorsatec.acidapechess.player.core.BasePlayer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KProperty0;

final class PlayerSelectionPropertyProvider
        extends Lambda<KProperty0<? extends MutableObservable<BasePlayer>>>
        implements Function1<PlaySetup, KProperty0<? extends MutableObservable<BasePlayer>>> {
    public static final PlayerSelectionPropertyProvider INSTANCE = new PlayerSelectionPropertyProvider();

    @Override
    public final KProperty0<MutableObservable<BasePlayer>> invoke(PlaySetup setup) {
        // A fresh read-only reference is built on each call.
        return new PlayerSelectionPropertyAccessor(PlaySetup.access$getPlayerSelection$p(setup));
    }

    PlayerSelectionPropertyProvider() {
        super(1);
    }
}

/*
 * Singleton function mapping a PlaySetup to a PlayerSelectionIdPropertyAccessor on its player
 * selector. PlaySetup hands it to ReadOnlyDelegates.create for playerIdPropertyDelegate, typed as
 * a MutableObservable of String.
 */
package com.dorsatec.acidapechess.playsetup;

import com.pelnoria.apeapp.core.observable2.MutableObservable;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KProperty0;

final class PlayerSelectionIdPropertyProvider extends Lambda<KProperty0<? extends MutableObservable<String>>>
        implements Function1<PlaySetup, KProperty0<? extends MutableObservable<String>>> {
    public static final PlayerSelectionIdPropertyProvider INSTANCE = new PlayerSelectionIdPropertyProvider();

    @Override
    public final KProperty0<MutableObservable<String>> invoke(PlaySetup setup) {
        // A fresh read-only reference is built on each call.
        return new PlayerSelectionIdPropertyAccessor(PlaySetup.access$getPlayerSelection$p(setup));
    }

    PlayerSelectionIdPropertyProvider() {
        super(1);
    }
}

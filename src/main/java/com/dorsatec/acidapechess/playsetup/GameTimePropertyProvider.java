/*
 * Singleton function mapping a PlaySetup to a GameTimePropertyAccessor on its time control
 * settings. It is used with ReadOnlyDelegates.create, so getGameTimeProperty returns that view's
 * observable time state as a MutableObservable2 of GameTime.
 */
package com.dorsatec.acidapechess.playsetup;

import com.pelnoria.apeapp.core.observable2.MutableObservable2;
import com.dorsatec.acidapechess.core.GameTime;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KProperty0;

final class GameTimePropertyProvider extends Lambda<KProperty0<? extends MutableObservable2<GameTime>>>
        implements Function1<PlaySetup, KProperty0<? extends MutableObservable2<GameTime>>> {
    public static final GameTimePropertyProvider INSTANCE = new GameTimePropertyProvider();

    @Override
    public final KProperty0<MutableObservable2<GameTime>> invoke(PlaySetup setup) {
        // A fresh read-only reference is built on each call.
        return new GameTimePropertyAccessor(PlaySetup.access$getTimeControlSettings$p(setup));
    }

    GameTimePropertyProvider() {
        super(1);
    }
}

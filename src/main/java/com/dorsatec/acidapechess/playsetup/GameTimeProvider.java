/*
 * Singleton function mapping a PlaySetup to a GameTimeAccessor on its time control settings.
 * Through it, getGameTime and setGameTime read and update that view.
 */
package com.dorsatec.acidapechess.playsetup;

import com.dorsatec.acidapechess.core.GameTime;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KMutableProperty0;

final class GameTimeProvider extends Lambda<KMutableProperty0<GameTime>> implements Function1<PlaySetup, KMutableProperty0<GameTime>> {
    public static final GameTimeProvider INSTANCE = new GameTimeProvider();

    @Override
    public final KMutableProperty0<GameTime> invoke(PlaySetup setup) {
        return new GameTimeAccessor(PlaySetup.access$getTimeControlSettings$p(setup));
    }

    GameTimeProvider() {
        super(1);
    }
}

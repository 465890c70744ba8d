/*
 * Builds a PausableTimer on the scheduler of the provider's app context, using the default 1000 ms
 * tick interval.
 */
package com.pelnoria.apeapp.core.u1;

import com.pelnoria.apeapp.core.AppContextProvider;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class TimerFactory {
    public static final PausableTimer create(AppContextProvider provider, Function1<? super Long, Unit> tickListener) {
        return new PausableTimer(provider.getAppContext().getScheduler(), tickListener);
    }
}

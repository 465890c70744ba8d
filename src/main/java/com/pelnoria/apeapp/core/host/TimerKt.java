/*
 * Builds a Dispatcher on the scheduler of the host's app context.
 */
package com.pelnoria.apeapp.core.host;

import com.pelnoria.apeapp.core.AppContextProvider;

public final class TimerKt {
    public static final Dispatcher createTimer(AppContextProvider host) {
        return new Dispatcher(host.getAppContext().getScheduler());
    }
}

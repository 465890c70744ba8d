/*
 * Builds a Debouncer on the scheduler of the host's app context.
 */
package com.pelnoria.apeapp.core.host;

import com.pelnoria.apeapp.core.AppContextProvider;

public final class DebouncerKt {
    public static final Debouncer createDebouncer(AppContextProvider host) {
        return new Debouncer(host.getAppContext().getScheduler());
    }
}

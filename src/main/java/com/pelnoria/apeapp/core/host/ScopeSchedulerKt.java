/*
 * Builds a ScopeScheduler over the scheduler of the host's app context.
 */
package com.pelnoria.apeapp.core.host;

import com.pelnoria.apeapp.core.AppContextProvider;

public final class ScopeSchedulerKt {
    public static final ScopeScheduler createScopeScheduler(AppContextProvider host) {
        return new ScopeScheduler(host.getAppContext().getScheduler());
    }
}

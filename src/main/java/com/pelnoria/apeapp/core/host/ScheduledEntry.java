/*
 * Record of one tracked scheduling call. It holds the string given at creation and the Job handle,
 * which is set only after scheduling succeeds.
 */
package com.pelnoria.apeapp.core.host;

public final class ScheduledEntry {
    public Job handle;
    private final String threadName;

    public ScheduledEntry(String threadName) {
        this.threadName = threadName;
    }

    public final String getThreadName() {
        return threadName;
    }

    public final void setHandle(Job handle) {
        this.handle = handle;
    }
}

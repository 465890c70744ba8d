package com.pelnoria.apeapp.core.host;

import f.d0;
import f.g0.o;
import f.m0.c.a;

import java.util.List;

/**
 * Passes every call straight through with no tracking, so snapshot has nothing to report.
 */
public final class ForwardingScheduler implements TrackingScheduler {
    private final Scheduler scheduler;

    public ForwardingScheduler(Scheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public Job schedule(long delayMs, a<d0> action) {
        return scheduler.schedule(delayMs, action);
    }

    @Override
    public Job post(a<d0> action) {
        // Uses the wrapped post, not schedule with a delay of 0.
        return scheduler.post(action);
    }

    @Override
    public List<ScheduledEntry> snapshot() {
        return o.g();
    }
}

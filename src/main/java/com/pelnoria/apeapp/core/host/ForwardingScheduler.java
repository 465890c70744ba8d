/*
 * Passes schedule and post straight to the wrapped Scheduler and returns its Job unchanged.
 * snapshot always reports an empty list, so this class fills the TrackingScheduler role without
 * recording anything.
 */
package com.pelnoria.apeapp.core.host;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

import java.util.List;

public final class ForwardingScheduler implements TrackingScheduler {
    private final Scheduler scheduler;

    public ForwardingScheduler(Scheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public Job schedule(long delayMs, Function0<Unit> action) {
        return scheduler.schedule(delayMs, action);
    }

    @Override
    public Job post(Function0<Unit> action) {
        return scheduler.post(action);
    }

    @Override
    public List<ScheduledEntry> snapshot() {
        return CollectionsKt.emptyList();
    }
}

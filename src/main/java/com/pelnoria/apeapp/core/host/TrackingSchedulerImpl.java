/*
 * Keeps a record of each scheduled action that has neither run nor been cancelled. schedule adds a
 * ScheduledEntry and wraps the action in a ScheduledTask that removes the entry when it runs. It
 * returns a TrackedHandle that removes the entry on cancel. snapshot copies the current entries.
 */
package com.pelnoria.apeapp.core.host;

import com.pelnoria.apeapp.core.StackTraces;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class TrackingSchedulerImpl implements TrackingScheduler {
    private final Set<ScheduledEntry> entries;
    private final Scheduler scheduler;

    public TrackingSchedulerImpl(Scheduler scheduler) {
        this.scheduler = scheduler;
        Set<ScheduledEntry> linkedHashSet = new LinkedHashSet<>();
        // Each add and remove, whether from schedule, a running task or a handle, goes through the
        // set's own lock.
        entries = Collections.synchronizedSet(linkedHashSet);
    }

    @Override
    public Job schedule(long delayMs, Function0<Unit> action) {
        // The entry keeps the string that StackTraces.toStackTraceString gives for the calling
        // thread.
        final ScheduledEntry scheduledEntry = new ScheduledEntry(StackTraces.toStackTraceString(Thread.currentThread()));
        // Added before scheduling, so a task that runs at once still finds and removes its entry
        // instead of leaving it behind.
        entries.add(scheduledEntry);
        Job jobSchedule = scheduler.schedule(delayMs, new ScheduledTask(scheduledEntry, action));
        if (jobSchedule == null) {
            // A refused request leaves no entry behind.
            entries.remove(scheduledEntry);
            return null;
        }
        scheduledEntry.setHandle(jobSchedule);
        return new TrackedHandle(jobSchedule, this, scheduledEntry);
    }

    @Override
    public Job post(Function0<Unit> action) {
        return schedule(0L, action);
    }

    @Override
    public List<ScheduledEntry> snapshot() {
        List list;
        synchronized (entries) {
            // Iterating a synchronized set requires holding its lock, so the copy is made inside
            // it. Callers get a list that later changes do not affect.
            list = CollectionsKt.toList(this.entries);
        }
        return list;
    }

    static final class TrackedHandle implements Job {
        final ScheduledEntry entry;
        final Job job;
        final TrackingSchedulerImpl owner;

        TrackedHandle(Job job, TrackingSchedulerImpl owner, ScheduledEntry entry) {
            this.job = job;
            this.owner = owner;
            this.entry = entry;
        }

        @Override
        public void cancel() {
            this.job.cancel();
            owner.entries.remove(this.entry);
        }
    }

    final class ScheduledTask extends Lambda implements Function0 {
        private final ScheduledEntry entry;
        private final Function0<Unit> callback;

        ScheduledTask(ScheduledEntry entry, Function0<Unit> callback) {
            super(0);
            this.entry = entry;
            this.callback = callback;
        }

        @Override
        public Object invoke() {
            invokeBody();
            return Unit.INSTANCE;
        }

        public final void invokeBody() {
            entries.remove(entry);
            callback.invoke();
        }
    }
}

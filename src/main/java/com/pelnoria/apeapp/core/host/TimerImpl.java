/*
 * Runs one callback per start and spaces runs by the requested delay, counted from the last run.
 * start stores the callback and schedules dispatch after Timer.Companion.remainingMillis. dispatch
 * records the run time, takes and clears the callback under the lock, then runs it outside the
 * lock.
 */
package com.pelnoria.apeapp.core.host;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class TimerImpl implements Timer {
    private kotlin.jvm.functions.Function0<Unit> callback;
    private Job job;
    /**
     * System.nanoTime of the last run; 0 means there has been no run since creation or since the
     * last cancel.
     */
    private long lastFired;
    private final Scheduler scheduler;

    public TimerImpl(Scheduler scheduler) {
        this.scheduler = scheduler;
    }

    public Scheduler getScheduler() {
        return scheduler;
    }

    public synchronized void start(long delayMs, Function0<Unit> callback) {
        this.callback = callback;
        Job job = this.job;
        if (job != null) {
            job.cancel();
        }
        // Example: with a 500 ms delay and the last run 200 ms ago, the job is scheduled after 300
        // ms. With lastFired 0 it is scheduled with no delay.
        this.job = getScheduler().schedule(Timer.Companion.remainingMillis(delayMs, this.lastFired), new TimerDispatchRef(this));
    }

    @Override
    public synchronized void cancel() {
        this.callback = null;
        Job job = this.job;
        if (job != null) {
            job.cancel();
        }
        this.job = null;
        // Reset so the next start is scheduled with no wait.
        this.lastFired = 0L;
    }

    private final void dispatch() {
        Function0<Unit> pending;
        synchronized (this) {
            this.lastFired = System.nanoTime();
            this.job = null;
            pending = this.callback;
            this.callback = null;
        }
        if (pending != null) {
            pending.invoke();
        }
    }
    final class TimerDispatchRef extends FunctionReferenceImpl implements Function0 {
        TimerDispatchRef(Object receiver) {
            super(0, receiver, TimerImpl.class, "dispatch", "dispatch()V", 0);
        }

        @Override
        public Object invoke() {
            invokeBody();
            return Unit.INSTANCE;
        }

        public final void invokeBody() {
            ((TimerImpl) this.receiver).dispatch();
        }
    }
}

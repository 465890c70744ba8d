/*
 * Delivers one pending callback after a delay, and each new start replaces the previous one. start
 * stores the callback, increments generation and schedules a DispatchRef that records that
 * generation. When the DispatchRef runs, dispatch ignores it unless its generation still matches.
 * Otherwise dispatch takes and clears the callback under the lock, then runs it outside the lock.
 */
package com.pelnoria.apeapp.core.host;

import com.pelnoria.apeapp.core.Cancellable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class Dispatcher implements Cancellable {
    private kotlin.jvm.functions.Function0<Unit> callback;
    private Job job;
    /**
     * Counts start calls. Example: after two starts it is 2, so a run still carrying 1 returns
     * without doing anything.
     */
    private long generation;
    private final Scheduler scheduler;

    public Dispatcher(Scheduler scheduler) {
        this.scheduler = scheduler;
    }

    public Scheduler getScheduler() {
        return scheduler;
    }

    public synchronized boolean isActive() {
        return job != null;
    }

    public synchronized void start(long delayMs, Function0<Unit> callback) {
        this.callback = callback;
        this.generation++;
        Job job = this.job;
        if (job != null) {
            job.cancel();
        }
        this.job = getScheduler().schedule(delayMs, new DispatchRef(this));
    }

    public void post(Function0<Unit> callback) {
        start(0L, callback);
    }

    @Override
    public synchronized void cancel() {
        // A run that still matches the generation then finds no callback and does nothing.
        this.callback = null;
        Job job = this.job;
        if (job != null) {
            job.cancel();
        }
        this.job = null;
    }

    private final void dispatch(long generation) {
        Function0<Unit> pending;
        synchronized (this) {
            // A run scheduled by an earlier start does nothing once start has replaced it.
            if (generation != this.generation) {
                return;
            }
            this.job = null;
            pending = this.callback;
            this.callback = null;
        }
        // Run outside the synchronized block, so other threads calling start, cancel or isActive
        // are not blocked while the callback runs.
        if (pending != null) {
            pending.invoke();
        }
    }
    final class DispatchRef extends FunctionReferenceImpl implements Function0 {
        /**
         * Read when the reference is built, which start does after incrementing, so it holds that
         * start's generation.
         */
        private final long generation = Dispatcher.this.generation;

        DispatchRef(Object receiver) {
            super(0, receiver, Dispatcher.class, "dispatch", "dispatch()V", 0);
        }

        @Override
        public Object invoke() {
            invokeBody();
            return Unit.INSTANCE;
        }

        public final void invokeBody() {
            ((Dispatcher) this.receiver).dispatch(generation);
        }
    }
}

/*
 * Runs only the latest of a burst of callbacks. Each debounce or post cancels the job still held
 * in handle and asks the Scheduler for a new one, so only the last request fires. Both task
 * classes clear handle before running the callback, so isPending turns false once a run begins and
 * the callback may schedule again.
 */
package com.pelnoria.apeapp.core.host;

import com.pelnoria.apeapp.core.Cancellable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class Debouncer implements Cancellable {
    /**
     * Job of the request not yet run; null when nothing is pending or after cancel.
     */
    private Job handle;
    private final Scheduler scheduler;

    public Debouncer(Scheduler scheduler) {
        this.scheduler = scheduler;
    }

    public Scheduler getScheduler() {
        return scheduler;
    }

    public boolean isPending() {
        return handle != null;
    }

    @Override
    public void cancel() {
        Job job = handle;
        if (job != null) {
            job.cancel();
        }
        handle = null;
    }

    public void debounce(long delayMs, Function0<Unit> callback) {
        Job job = handle;
        if (job != null) {
            job.cancel();
        }
        // Example: debounce(300, a) and then debounce(300, b) 100 ms later cancels a's job, so
        // only b runs.
        handle = getScheduler().schedule(delayMs, new DebouncedTask(callback));
    }

    public void post(Function0<Unit> callback) {
        Job job = handle;
        if (job != null) {
            job.cancel();
        }
        handle = getScheduler().post(new PostedTask(callback));
    }
    final class PostedTask extends Lambda implements Function0 {
        private final Function0<Unit> callback;

        PostedTask(Function0<Unit> callback) {
            super(0);
            this.callback = callback;
        }

        @Override
        public Object invoke() {
            invokeBody();
            return Unit.INSTANCE;
        }

        public final void invokeBody() {
            // Cleared before the callback runs, so a debounce or post made from inside the
            // callback stays as the new pending job.
            handle = null;
            callback.invoke();
        }
    }

    final class DebouncedTask extends Lambda implements Function0 {
        private final Function0<Unit> callback;

        DebouncedTask(Function0<Unit> callback) {
            super(0);
            this.callback = callback;
        }

        @Override
        public Object invoke() {
            invokeBody();
            return Unit.INSTANCE;
        }

        public final void invokeBody() {
            handle = null;
            callback.invoke();
        }
    }
}

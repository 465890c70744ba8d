package com.pelnoria.apeapp.core.host;

import com.pelnoria.apeapp.core.Cancellable;

import f.d0;
import f.m0.c.a;
import f.m0.d.s;

/**
 * Keeps at most one pending action: each debounce or post cancels the previous one first.
 */
public final class Debouncer implements Cancellable {
    private Job handle;
    private final Scheduler scheduler;

    public Debouncer(Scheduler scheduler) {
        this.scheduler = scheduler;
    }

    public Scheduler getScheduler() {
        return scheduler;
    }

    public boolean isPending() {
        // True from scheduling until the task runs or cancel is called. Also false if the
        // scheduler returned null.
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

    public void debounce(long delayMs, a<d0> callback) {
        Job job = handle;
        if (job != null) {
            job.cancel();
        }
        // Replaces the handle. A null result from the scheduler leaves isPending false.
        handle = getScheduler().schedule(delayMs, new DebouncedTask(callback));
    }

    public void post(a<d0> callback) {
        Job job = handle;
        if (job != null) {
            job.cancel();
        }
        handle = getScheduler().post(new PostedTask(callback));
    }
    final class PostedTask extends s implements a {
        private final a<d0> callback;

        PostedTask(a<d0> callback) {
            super(0);
            this.callback = callback;
        }

        @Override
        public Object invoke() {
            invokeBody();
            return d0.a;
        }

        public final void invokeBody() {
            // Cleared before the callback, so a callback that calls debounce or post again keeps
            // its new handle.
            handle = null;
            callback.invoke();
        }
    }

    final class DebouncedTask extends s implements a {
        private final a<d0> callback;

        DebouncedTask(a<d0> callback) {
            super(0);
            this.callback = callback;
        }

        @Override
        public Object invoke() {
            invokeBody();
            return d0.a;
        }

        public final void invokeBody() {
            handle = null;
            callback.invoke();
        }
    }
}

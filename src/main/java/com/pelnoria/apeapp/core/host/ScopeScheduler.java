/*
 * Ties scheduled actions to a scope that can be closed all at once. Each schedule wraps the action
 * in a RegisteredTask and returns a Registration holding the inner Job. The registration stays in
 * the set until its task runs, until it is cancelled, or until close cancels everything. The
 * registrations set also serves as the lock for itself and for the closed flag.
 */
package com.pelnoria.apeapp.core.host;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

public final class ScopeScheduler implements Scheduler, AutoCloseable {
    private boolean closed;
    private final Scheduler scheduler;
    /**
     * Insertion-ordered, so close cancels jobs in the order they were scheduled.
     */
    private final Set<Registration> registrations = new LinkedHashSet();

    public ScopeScheduler(Scheduler scheduler) {
        this.scheduler = scheduler;
    }

    public final Set<Registration> getRegistrations() {
        return registrations;
    }

    @Override
    public Job schedule(long delayMs, Function0<Unit> action) {
        synchronized (registrations) {
            if (closed) {
                // After close every request gets null, and so does any request the inner scheduler
                // refuses.
                return null;
            }
            // Created before scheduling so the task can hold it. Its job is filled in once the
            // inner scheduler returns one.
            Registration registration = new Registration();
            Job jobSchedule = scheduler.schedule(delayMs, new RegisteredTask(registration, action));
            if (jobSchedule == null) {
                return null;
            }
            registration.setJob(jobSchedule);
            registrations.add(registration);
            return registration;
        }
    }

    @Override
    public Job post(Function0<Unit> action) {
        return schedule(0L, action);
    }

    @Override
    public void close() {
        synchronized (registrations) {
            if (closed) {
                return;
            }
            closed = true;
            Iterator<Registration> it = registrations.iterator();
            while (it.hasNext()) {
                // Cancels the inner job directly rather than through Registration.cancel, because
                // that would change the set while this loop walks it.
                it.next().getJob().cancel();
            }
            registrations.clear();
            Unit unit = Unit.INSTANCE;
        }
    }

    public final class Registration implements Job {
        public Job job;

        public final Job getJob() {
            Job job = this.job;
            if (job != null) {
                return job;
            }
            return null;
        }

        public final void setJob(Job job) {
            this.job = job;
        }

        @Override
        public void cancel() {
            // Cancels the inner job first, then removes the registration under the same lock that
            // schedule and close use.
            getJob().cancel();
            Set<Registration> registrations = getRegistrations();
            synchronized (registrations) {
                getRegistrations().remove(this);
                Unit unit = Unit.INSTANCE;
            }
        }
    }

    final class RegisteredTask extends Lambda implements Function0 {
        private final Registration registration;
        private final Function0<Unit> callback;

        RegisteredTask(Registration registration, Function0<Unit> callback) {
            super(0);
            this.registration = registration;
            this.callback = callback;
        }

        @Override
        public Object invoke() {
            invokeBody();
            return Unit.INSTANCE;
        }

        public final void invokeBody() {
            Set<Registration> registrations = getRegistrations();
            synchronized (registrations) {
                // Removed before the callback runs, so close no longer reaches a task that has
                // already started.
                getRegistrations().remove(registration);
                Unit unit = Unit.INSTANCE;
            }
            callback.invoke();
        }
    }
}

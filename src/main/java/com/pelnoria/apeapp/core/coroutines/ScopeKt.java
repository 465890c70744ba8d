package com.pelnoria.apeapp.core.coroutines;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;

/**
 * Cancelling the given scope also cancels the returned one.
 */
public final class ScopeKt {
    // Creates a scope on the same context with a new job that is a child of the given scope's job.
    public static final CoroutineScope newScope(CoroutineScope scope) {
        return CoroutineScopeKt.CoroutineScope(scope.getCoroutineContext().plus(JobKt.Job(scope.getCoroutineContext().get(Job.Key))));
    }
}

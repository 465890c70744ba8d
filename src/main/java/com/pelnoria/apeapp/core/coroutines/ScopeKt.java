package com.pelnoria.apeapp.core.coroutines;

import g.a.j0;
import g.a.k0;
import g.a.r1;
import g.a.v1;

/**
 * Cancelling the given scope also cancels the returned one.
 */
public final class ScopeKt {
    // Creates a scope on the same context with a new job that is a child of the given scope's job.
    public static final j0 newScope(j0 scope) {
        return k0.a(scope.z().plus(v1.a(scope.z().get(r1.m))));
    }
}

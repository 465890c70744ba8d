package com.pelnoria.apeapp.core.host;

import f.d0;
import f.m0.c.a;

public interface Scheduler {
    /**
     * The schedulers in this package treat a null Job as nothing scheduled.
     */
    Job schedule(long delayMs, a<d0> action);

    Job post(a<d0> action);
}

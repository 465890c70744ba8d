/*
 * Schedules actions by delay or by post, each returning a Job.
 */
package com.pelnoria.apeapp.core.host;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface Scheduler {
    Job schedule(long delayMs, Function0<Unit> action);

    Job post(Function0<Unit> action);
}

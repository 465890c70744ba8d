/*
 * Builds the trace line for a task that runs at once because no holder holds the scheduler,
 * including whether it had been queued before and so was taken off the queue.
 */
package com.dorsatec.acidapechess;

import kotlin.jvm.functions.Function0;

final class TaskRunLog extends kotlin.jvm.internal.Lambda<String> implements Function0<String> {
  final TaskScheduler.ScheduledTask task;
  final boolean wasScheduled;

  TaskRunLog(TaskScheduler.ScheduledTask task, boolean wasScheduled) {
    super(0);
    this.task = task;
    this.wasScheduled = wasScheduled;
  }

  @Override
  public final String invoke() {
    return "task=\"" + (String) this.task.getName().invoke() + "\" wasScheduled=" + this.wasScheduled + "; not held, running";
  }
}

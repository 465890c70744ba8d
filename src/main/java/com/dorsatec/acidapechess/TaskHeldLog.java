/*
 * Builds the trace line for a task that is queued because the scheduler is held, including whether
 * it was already queued before; the name supplier runs only when the text is built.
 */
package com.dorsatec.acidapechess;

import kotlin.jvm.functions.Function0;

final class TaskHeldLog extends kotlin.jvm.internal.Lambda<String> implements Function0<String> {
  final TaskScheduler.ScheduledTask task;
  final boolean wasScheduled;

  TaskHeldLog(TaskScheduler.ScheduledTask task, boolean wasScheduled) {
    super(0);
    this.task = task;
    this.wasScheduled = wasScheduled;
  }

  @Override
  public final String invoke() {
    return "task=\"" + (String) this.task.getName().invoke() + "\" wasScheduled=" + this.wasScheduled + "; held, scheduling";
  }
}

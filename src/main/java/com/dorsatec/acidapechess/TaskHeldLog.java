package com.dorsatec.acidapechess;

import f.m0.c.a;

/**
 * Message for a task queued while held; wasScheduled tells whether an earlier queued entry was
 * replaced.
 */
final class TaskHeldLog extends f.m0.d.s<String> implements a<String> {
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

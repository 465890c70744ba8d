package com.dorsatec.acidapechess;

import f.m0.c.a;

/**
 * The name supplier is invoked only when this message is built.
 */
final class TaskDispatchLog extends f.m0.d.s<String> implements a<String> {
  final TaskScheduler.ScheduledTask task;

  TaskDispatchLog(TaskScheduler.ScheduledTask task) {
    super(0);
    this.task = task;
  }

  @Override
  public final String invoke() {
    return "dispatching task \"" + (String) this.task.getName().invoke() + '"';
  }
}

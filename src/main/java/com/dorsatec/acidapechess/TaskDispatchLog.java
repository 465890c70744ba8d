/*
 * Builds the trace line for a queued task run during a flush, calling the task's name supplier
 * only when the text is built.
 */
package com.dorsatec.acidapechess;

import kotlin.jvm.functions.Function0;

final class TaskDispatchLog extends kotlin.jvm.internal.Lambda<String> implements Function0<String> {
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

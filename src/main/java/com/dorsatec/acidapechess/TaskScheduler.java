/*
 * Defers costly tasks while any registered holder reports its tasks on hold, and otherwise runs
 * them at once on the caller's thread. Holders are added directly or through register, which also
 * drops them when they close. Deferred tasks wait in a queue in schedule order. Nothing drains the
 * queue by itself: after a holder releases its hold, resume must be called to run the queued
 * tasks.
 */
package com.dorsatec.acidapechess;

import com.pelnoria.apeapp.core.Assertions;
import com.pelnoria.apeapp.core.logging.Log2;
import com.pelnoria.apeapp.core.observable2.Disposable2;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class TaskScheduler {

  /**
   * A set, so adding the same holder twice keeps one entry.
   */
  private final HashSet<IntensiveTaskHolder> holders = new HashSet<>();
  /**
   * Each task appears at most once, because schedule removes it before adding it.
   */
  private final ArrayList<ScheduledTask> tasks = new ArrayList<>();

  /**
   * True as soon as one holder reports a hold; an empty set gives false.
   */
  public final boolean isHeld() {

    Collection<IntensiveTaskHolder> thisCollection = this.holders;
    boolean any = false;
    if (!thisCollection.isEmpty()) {
      Iterator<IntensiveTaskHolder> iterator = thisCollection.iterator();

      do {
        if (!iterator.hasNext()) {
          return any;
        }
      } while (!iterator.next().getIntensiveTasksOnHold());

      any = true;
    }

    return any;
  }

  public final void resume() {
    if (!this.isHeld()) {
      this.flushTasks();
    }

  }

  public final void addHolder(IntensiveTaskHolder holder) {
    this.holders.add(holder);
  }

  public final void removeHolder(IntensiveTaskHolder holder) {
    // Removing a holder that was never added fails the assertion check.
    Assertions.check(this.holders.contains(holder));
    this.holders.remove(holder);
  }

  public final void schedule(TaskScheduler.ScheduledTask task) {
    // Rescheduling moves a queued task to the back. With queue [A, B] and A scheduled while held,
    // the queue becomes [B, A]. When not held, A is dropped from the queue and run now.
    boolean wasScheduled = this.tasks.remove(task);
    if (this.isHeld()) {
      Log2.INSTANCE.trace(new TaskHeldLog(task, wasScheduled));
      this.tasks.add(task);
    } else {
      Log2.INSTANCE.trace(new TaskRunLog(task, wasScheduled));
      task.getAction().invoke();
    }

  }

  public final void cancel(TaskScheduler.ScheduledTask task) {
    this.tasks.remove(task);
  }

  private final void flushTasks() {
    // The queue is copied and then cleared before running, so actions that schedule or cancel
    // tasks change the live queue, not the copy being run.
    List filtered = CollectionsKt.toList(this.tasks);
    this.tasks.clear();

    for (TaskScheduler.ScheduledTask member : (Iterable<TaskScheduler.ScheduledTask>) filtered) {
      Log2.INSTANCE.trace(new TaskDispatchLog(member));
      member.getAction().invoke();
    }

  }

  public final <T extends IntensiveTaskHolder & Disposable2> void register(final T holder) {
    this.addHolder(holder);

    // Removes the holder again once it is closed.
    final class HolderClosedHandler extends kotlin.jvm.internal.Lambda implements Function1 {
      HolderClosedHandler() {
        super(1);
      }

      @Override
      public Object invoke(Object unit) {
        this.handle((kotlin.Unit) unit);
        return kotlin.Unit.INSTANCE;
      }

      public final void handle(kotlin.Unit unit) {
        TaskScheduler.this.removeHolder(holder);
      }
    }

    ((Disposable2) holder).getOnClosed().subscribe(new HolderClosedHandler());
  }

  public interface IntensiveTaskHolder {

    boolean getIntensiveTasksOnHold();
  }

  public final class ScheduledTask {
    private final kotlin.jvm.functions.Function0<String> name;
    private final kotlin.jvm.functions.Function0<kotlin.Unit> action;

    public ScheduledTask(kotlin.jvm.functions.Function0<String> name, kotlin.jvm.functions.Function0<kotlin.Unit> action) {
      this.name = name;
      this.action = action;
    }

    public final kotlin.jvm.functions.Function0<String> getName() {
      return this.name;
    }

    public final kotlin.jvm.functions.Function0<kotlin.Unit> getAction() {
      return this.action;
    }

    public final void schedule() {
      TaskScheduler.this.schedule(this);
    }

    public final void cancel() {
      TaskScheduler.this.cancel(this);
    }
  }
}

/*
 * Drives TaskScheduler with tasks that append their names to ran; the holder lambda reads the
 * holding field, so flipping it and then calling resume releases the queued tasks.
 */
package com.dorsatec.acidapechess;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.junit.Test;

public class TaskSchedulerTest {
    private final List<String> ran = new ArrayList<>();
    private boolean holding = true;
    private final TaskScheduler scheduler = new TaskScheduler();

    private TaskScheduler.ScheduledTask task(String name) {
        // The first lambda gives the task's name; the second records each run in ran.
        return scheduler.new ScheduledTask(() -> name, () -> {
            ran.add(name);
            return Unit.INSTANCE;
        });
    }

    @Test
    public void heldTasksWaitAndRunOnceInRescheduledOrder() {
        scheduler.addHolder(() -> holding);
        TaskScheduler.ScheduledTask a = task("a");
        TaskScheduler.ScheduledTask b = task("b");
        a.schedule();
        b.schedule();
        // Scheduling a again while it is queued moves it behind b instead of adding a second run,
        // which the b, a order below checks.
        a.schedule();
        assertEquals(List.of(), ran);

        scheduler.resume();
        assertEquals("still held: nothing runs", List.of(), ran);

        holding = false;
        scheduler.resume();
        assertEquals(List.of("b", "a"), ran);

        // A second resume finds the queue empty, so nothing runs twice.
        scheduler.resume();
        assertEquals("queue emptied", List.of("b", "a"), ran);
    }

    @Test
    public void cancelledTaskNeverRuns() {
        scheduler.addHolder(() -> holding);
        TaskScheduler.ScheduledTask a = task("a");
        a.schedule();
        a.cancel();
        holding = false;
        scheduler.resume();
        assertEquals(List.of(), ran);
        // With no holder holding, schedule runs the task at once instead of queuing it.
        task("c").schedule();
        assertEquals("nothing holds: runs at once", List.of("c"), ran);
    }
}

/*
 * Counts down to a deadline and reports the remaining milliseconds to a listener at each whole
 * interval. start fixes the deadline from System.nanoTime and schedules ticks through a Debouncer.
 * pause saves the remaining time and cancels the pending tick, and resume sets a new deadline from
 * the saved time. Each tick calls the listener and schedules the next tick only while still
 * RUNNING, so the listener may call stop or pause to end the chain. The timer does not stop itself
 * at zero; ticks go on with negative values.
 */
package com.pelnoria.apeapp.core.u1;

import com.pelnoria.apeapp.core.host.Debouncer;
import com.pelnoria.apeapp.core.host.Scheduler;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class CountdownTimer {
    private final Scheduler context;
    private final int intervalMs;
    private final Function1<Long, Unit> tickListener;
    private final Debouncer scheduler;
    private long deadlineNanos;
    private long remainingNanos;
    private CountdownState state;

    public CountdownTimer(Scheduler context, int intervalMs, Function1<? super Long, Unit> tickListener) {
        this.context = context;
        this.intervalMs = intervalMs;
        this.tickListener = (Function1<Long, Unit>) tickListener;
        this.state = CountdownState.STOPPED;
        this.scheduler = new Debouncer(context);
        // intervalMs must be positive because scheduleTick takes a remainder by it; otherwise the
        // constructor throws IllegalArgumentException.
        int n = intervalMs > 0 ? 1 : 0;
        if (n != 0) return;
        String string2 = "Failed requirement.".toString();
        throw new IllegalArgumentException(string2);
    }

    public CountdownTimer(Scheduler context, Function1<? super Long, Unit> tickListener) {
        this(context, 1000, tickListener);
    }

    public final Function1<Long, Unit> getTickListener() {
        return this.tickListener;
    }

    public final boolean isPaused() {
        return this.state == CountdownState.PAUSED;
    }

    public final boolean isRunning() {
        return this.state == CountdownState.RUNNING;
    }

    public final void pause() {
        if (!this.isRunning()) return;
        this.scheduler.cancel();
        // This must run before deadlineNanos is cleared. Example: start(10000) paused 3200 ms
        // later saves 6800 ms.
        this.remainingNanos = this.computeRemaining();
        this.deadlineNanos = 0L;
        this.state = CountdownState.PAUSED;
    }

    public final void resume() {
        if (!this.isPaused()) return;
        long nanos = this.remainingNanos;
        this.deadlineNanos = System.nanoTime() + this.remainingNanos;
        this.remainingNanos = 0L;
        this.state = CountdownState.RUNNING;
        this.scheduleTick(nanos);
    }

    public final void start(long timeoutMs) {
        // Multiplying by a million overflows long for timeouts above about 9.2e12 ms.
        long nanos = timeoutMs * 1000000L;
        this.deadlineNanos = System.nanoTime() + nanos;
        this.remainingNanos = 0L;
        this.state = CountdownState.RUNNING;
        this.scheduleTick(nanos);
    }

    public final void stop() {
        this.scheduler.cancel();
        this.deadlineNanos = 0L;
        this.remainingNanos = 0L;
        this.state = CountdownState.STOPPED;
    }

    private final long computeRemaining() {
        return this.deadlineNanos - System.nanoTime();
    }

    private final void scheduleTick(long remainingNanos) {
        long remainderMs = remainingNanos / 1000000L;
        int n = this.intervalMs;
        // Delay until the remaining time reaches the next whole interval.
        long head = remainderMs % (long)n;
        // Java's remainder keeps the sign of remainderMs, and both branches land on the next
        // multiple of the interval. Example with 1000: 2500 gives 500, 3000 gives 1000, and -300
        // past the deadline gives 700.
        long delayMs = head <= 0L ? head + (long)n : head;
        Debouncer debouncer = this.scheduler;
        Function0<Unit> action = new Function0<Unit>(){

            @Override
            public Unit invoke() {
                this.tick();
                return Unit.INSTANCE;
            }

            public final void tick() {
                long remaining = CountdownTimer.this.computeRemaining();
                long longValue = remaining / 1000000L;
                CountdownTimer.this.getTickListener().invoke(longValue);
                if (!CountdownTimer.this.isRunning()) return;
                CountdownTimer.this.scheduleTick(remaining);
            }
        };
        debouncer.debounce(delayMs, action);
    }

    private static enum CountdownState {
        STOPPED,
        PAUSED,
        RUNNING;
    }

}

/*
 * Counts elapsed time up from an optional base and reports it in milliseconds to a listener at
 * each whole interval. start sets startNanos so that elapsed time begins at the base. pause
 * records when it stopped, and resume moves startNanos forward by the paused span, so paused time
 * is left out. Ticks run through a Debouncer; each calls the listener and reschedules only while
 * RUNNING, so the listener can end the chain with stop or pause.
 */
package com.pelnoria.apeapp.core.u1;

import com.pelnoria.apeapp.core.host.Debouncer;
import com.pelnoria.apeapp.core.host.Scheduler;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class PausableTimer {
    private final Scheduler context;
    private final int intervalMs;
    private final Function1<Long, Unit> tickListener;
    private final Debouncer scheduler;
    private long startNanos;
    private long pausedAtNanos;
    private TimerState state;

    public PausableTimer(Scheduler context, int intervalMs, Function1<? super Long, Unit> tickListener) {
        this.context = context;
        this.intervalMs = intervalMs;
        this.tickListener = (Function1<Long, Unit>) tickListener;
        this.state = TimerState.STOPPED;
        this.scheduler = new Debouncer(context);
        // intervalMs must be positive because scheduleTick divides by it; otherwise
        // IllegalArgumentException is thrown.
        int n2 = intervalMs > 0 ? 1 : 0;
        if (n2 != 0) return;
        String string2 = "Failed requirement.".toString();
        throw new IllegalArgumentException(string2);
    }

    public PausableTimer(Scheduler context, Function1<? super Long, Unit> tickListener) {
        this(context, 1000, tickListener);
    }

    public final Function1<Long, Unit> getTickListener() {
        return this.tickListener;
    }

    public final boolean isPaused() {
        return this.state == TimerState.PAUSED;
    }

    public final boolean isRunning() {
        return this.state == TimerState.RUNNING;
    }

    public final void pause() {
        if (!this.isRunning()) return;
        this.scheduler.cancel();
        // resume measures the length of the pause from this reading.
        this.pausedAtNanos = System.nanoTime();
        this.state = TimerState.PAUSED;
    }

    public final void resume() {
        if (!this.isPaused()) return;
        // Example: a 5 s pause moves startNanos 5 s later, so elapsed time resumes where it
        // stopped.
        this.startNanos += System.nanoTime() - this.pausedAtNanos;
        this.state = TimerState.RUNNING;
        this.scheduleTick(this.currentElapsedNanos());
    }

    public final void setPaused(boolean value) {
        if (value) {
            this.pause();
            return;
        }
        this.resume();
    }

    public final void start(long baseMs) {
        long baseNanos = baseMs * 1000000L;
        this.startNanos = System.nanoTime() - baseNanos;
        this.state = TimerState.RUNNING;
        // Drops any pending tick, so a restart schedules from the new base alone.
        this.scheduler.cancel();
        this.scheduleTick(baseNanos);
    }

    public static void start$default(PausableTimer timer, long baseMs, int mask, Object marker) {
        // Bit 1 of mask marks baseMs as omitted, so the timer starts from 0.
        timer.start((mask & 1) != 0 ? 0L : baseMs);
    }

    public final void stop() {
        this.scheduler.cancel();
        this.state = TimerState.STOPPED;
    }

    private final long currentElapsedNanos() {
        return System.nanoTime() - this.startNanos;
    }

    private final void scheduleTick(long elapsedNanos) {
        long elapsedMs = elapsedNanos / 1000000L;
        int n = this.intervalMs;
        Debouncer debouncer = this.scheduler;
        // Delay until the next whole interval since the start.
        long delayMs = n - elapsedMs % (long)n;
        Function0<Unit> action = new Function0<Unit>(){

            @Override
            public Unit invoke() {
                this.tick();
                return Unit.INSTANCE;
            }

            public final void tick() {
                long elapsed = PausableTimer.this.currentElapsedNanos();
                long longValue = elapsed / 1000000L;
                PausableTimer.this.getTickListener().invoke(longValue);
                if (!PausableTimer.this.isRunning()) return;
                PausableTimer.this.scheduleTick(elapsed);
            }
        };
        debouncer.debounce(delayMs, action);
    }

    private static enum TimerState {
        STOPPED,
        PAUSED,
        RUNNING;
    }

}

/*
 * Runs a `LiveClockGame` built from a started activity and moves the main looper's clock by set
 * amounts, reading the times from the clock's getters or from a `Recorder` display. `setState`
 * comes first and sets both times, the side to move and the position; `updateState`, `pause` and
 * `reset` then change which side runs. The asserts are exact to the millisecond, which relies on
 * the countdown reading the looper's clock.
 */
package com.dorsatec.acidapechess.clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.chess.board.FenParser;
import app.chess.board.Position;

import com.dorsatec.acidapechess.StandaloneAacActivity;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The running clock of a game started in the app. The countdown reads System.nanoTime, so its packages are instrumented to run on the looper's clock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.pelnoria.apeapp.core.u1", "com.dorsatec.acidapechess.clock"})
public class LiveClockGameTest {
    // The start position is shared by all tests and passed to every `setState`.
    private static final Position START = FenParser.INSTANCE.parse("rnbqkbnr/pppppppp/8/8/8/8/PPPPPPPP/RNBQKBNR w KQkq - 0 1", false);

    private static LiveClockGame clock() {
        StandaloneAacActivity activity = Robolectric.buildActivity(StandaloneAacActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The activity is built only to supply the App the clock needs.
        return new LiveClockGame(activity.getApp());
    }

    private static void pass(long millis) {
        // Advances the looper clock by `millis` and runs every task that falls due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Only the side to move loses time; at zero its flag falls once, and the display shows it. */
    @Test
    public void sideToMoveRunsDownAndFlags() {
        LiveClockGame clock = clock();
        Recorder display = new Recorder();
        // The display is added before `setState` so it receives the time and flag updates.
        clock.addDisplay(display);
        AtomicInteger flags = new AtomicInteger();
        clock.getFlagEvent().subscribe(unit -> {
            flags.incrementAndGet();
            return Unit.INSTANCE;
        });
        ClockTimeControlData data = ClockTimeControlData.getDefault();
        // White has 3000 ms and black 60000 ms, with white to move.
        clock.setState(3000, 60000, true, data, data, START, true);
        pass(1000);
        assertEquals(2000, display.whiteTime);
        assertEquals(60000, clock.getBlackTime());
        // 4000 ms have now passed against white's 3000, so white is past zero.
        pass(3000);
        assertTrue(clock.isWhiteFlagged());
        assertTrue(display.whiteFlagged);
        assertFalse(clock.isBlackFlagged());
        // Exactly one flag event, even though time kept passing after zero.
        assertEquals(1, flags.get());

        // The other side takes over: white's time stays put and black's runs.
        clock.updateState(false, true);
        pass(2000);
        // Black is now to move: 60000 - 2000 = 58000, and the flag count stays at 1.
        assertEquals(58000, display.blackTime);
        assertEquals(1, flags.get());
    }

    /** With flagging off, a side at zero keeps running into negative time without a flag. */
    @Test
    public void noFlagWhenFlaggingIsOff() {
        LiveClockGame clock = clock();
        // Flagging is turned off before `setState` starts the countdown.
        clock.setFlaggingAllowed(false);
        ClockTimeControlData data = ClockTimeControlData.getDefault();
        // Black has 1000 ms and is to move.
        clock.setState(60000, 1000, false, data, data, START, true);
        pass(3000);
        assertFalse(clock.isBlackFlagged());
        // Near 1000 - 3000 = -2000 ms, but only the sign is asserted.
        assertTrue(clock.getBlackTime() < 0);
    }

    /** Pausing freezes the running side; resuming (reset) continues from the frozen time. */
    @Test
    public void pauseFreezesTheRunningSide() {
        LiveClockGame clock = clock();
        ClockTimeControlData data = ClockTimeControlData.getDefault();
        clock.setState(10000, 10000, true, data, data, START, true);
        pass(2000);
        // The pause comes after 2000 ms, leaving white on 8000.
        clock.pause();
        pass(5000);
        assertEquals(8000, clock.getWhiteTime());
        clock.reset();
        pass(1000);
        // `reset` resumes from the frozen 8000 rather than the starting 10000, so one more second
        // leaves 7000.
        assertEquals(7000, clock.getWhiteTime());
    }

    // Keeps only the times and flag states it is sent; the other setters ignore their input.
    static final class Recorder implements ClockDisplay {
        int whiteTime;
        int blackTime;
        boolean whiteFlagged;
        boolean blackFlagged;

        @Override public void setFlipped(boolean flipped) {}
        @Override public void setSoundEnabled(boolean enabled) {}
        @Override public void setWhiteTimeControlData(ClockTimeControlData data) {}
        @Override public void setBlackTimeControlData(ClockTimeControlData data) {}
        @Override public void setWhiteMove(boolean left) {}
        @Override public void setWhiteTime(int time) { whiteTime = time; }
        @Override public void setBlackTime(int time) { blackTime = time; }
        @Override public void setWhiteIsFlagged(boolean flagged) { whiteFlagged = flagged; }
        @Override public void setBlackIsFlagged(boolean flagged) { blackFlagged = flagged; }
        @Override public void setGameIsFinished(boolean finished) {}
    }
}

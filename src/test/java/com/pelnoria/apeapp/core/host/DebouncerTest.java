/*
 * Checks that Debouncer fires a burst of calls once, after the last call's delay, and that cancel
 * drops a pending action. LooperScheduler posts each action to the main looper with a delay and
 * returns a Job that removes it. This lets ShadowLooper advance time in controlled steps.
 */
package com.pelnoria.apeapp.core.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DebouncerTest {
    // Runs scheduled actions on the main looper, as the app's scheduler does.
    private static final class LooperScheduler implements Scheduler {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public Job schedule(long delayMs, Function0<Unit> action) {
            // The Runnable is kept in a local so the Job removes the exact object that was posted;
            // a fresh method reference would not match it.
            Runnable r = action::invoke;
            handler.postDelayed(r, delayMs);
            return () -> handler.removeCallbacks(r);
        }

        @Override
        public Job post(Function0<Unit> action) {
            return schedule(0, action);
        }
    }

    @Test
    public void burstOfCallsFiresOnceAfterTheLastDelay() {
        AtomicInteger fired = new AtomicInteger();
        Debouncer debouncer = new Debouncer(new LooperScheduler());
        // Calls come at 0, 100, 200, 300 and 400 ms, and each call resets the 300 ms delay. By 500
        // ms nothing has fired, and the last call is due at 700 ms.
        for (int i = 0; i < 5; i++) {
            debouncer.debounce(300, () -> { fired.incrementAndGet(); return Unit.INSTANCE; });
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        assertEquals(0, fired.get());
        assertTrue(debouncer.isPending());

        // Advancing to 800 ms passes the 700 ms deadline, so the action fires once and nothing
        // stays pending.
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(1, fired.get());
        assertFalse(debouncer.isPending());

        debouncer.debounce(300, () -> { fired.incrementAndGet(); return Unit.INSTANCE; });
        // Cancelling before time advances means the 1000 ms idle runs nothing, and the count stays
        // 1.
        debouncer.cancel();
        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(1, fired.get());
    }
}

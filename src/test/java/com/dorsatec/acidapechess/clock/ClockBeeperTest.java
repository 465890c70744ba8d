package com.dorsatec.acidapechess.clock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.os.Looper;

import app.chess.board.Position;

import com.dorsatec.acidapechess.R;
import com.dorsatec.acidapechess.SoundPlayer;
import com.dorsatec.acidapechess.StandaloneAacActivity;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * The countdown beeps of a running game clock. The countdown reads System.nanoTime, so its packages run on the looper's clock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.pelnoria.apeapp.core.u1", "com.dorsatec.acidapechess.clock"})
public class ClockBeeperTest {
    private static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** One beep as the side to move's clock drops to 10 s, one each at 5, 4, 3 and 2 s, then the last-second sound. */
    @Test
    public void beepsAtTheCountdownSeconds() throws Exception {
        StandaloneAacActivity activity = Robolectric.buildActivity(StandaloneAacActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // sounds on (the pool loads the feedback sounds)
        SoundPlayer sounds = activity.getSoundPlayer();
        sounds.setEnabled(true);
        Field poolField = SoundPlayer.class.getDeclaredField("soundPool");
        poolField.setAccessible(true);
        ShadowSoundPool pool = shadowOf((SoundPool) poolField.get(sounds));

        LiveClockGame clock = new LiveClockGame(activity.getApp());
        ClockTimeControlData data = ClockTimeControlData.getDefault();
        clock.setState(11500, 60000, true, data, data, Position.Companion.startPosition(), true);
        pass(1600);
        assertEquals(1, pool.getResourcePlaybacks(R.raw.clock_beep).size());
        pass(5000);
        assertEquals(2, pool.getResourcePlaybacks(R.raw.clock_beep).size());
        pass(3000);
        assertEquals(5, pool.getResourcePlaybacks(R.raw.clock_beep).size());
        assertEquals(0, pool.getResourcePlaybacks(R.raw.clock_beep_one_second).size());
        pass(1000);
        assertEquals(1, pool.getResourcePlaybacks(R.raw.clock_beep_one_second).size());
    }
}

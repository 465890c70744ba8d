/*
 * Starts the app, turns vibrations on, plays e2 to e4 on the main page's primary board by two
 * taps, and checks through Robolectric shadows that the move sound played and the vibrator ran for
 * 100 ms.
 */
package com.dorsatec.acidapechess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.SoundPool;
import android.os.Vibrator;

import com.dorsatec.acidapechess.board.animation.BoardWidget;
import com.dorsatec.acidapechess.board.animation.BoardWidgetMovesTest;
import com.dorsatec.acidapechess.core.AppAccessorsKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** A move made on the main page's board sounds (and vibrates when vibrations are on). */
@RunWith(RobolectricTestRunner.class)
public class MoveFeedbackTest {
    @Test
    public void moveSoundsAndVibratesWhenVibrationsAreOn() {
        StandaloneAacActivity activity = SettingsPageTest.start();
        BoardWidget board = ((GamePage) activity.getActivePage()).getBoards().getPrimaryBoard();
        // The setting is switched on before the move, since the vibration assertion depends on it.
        AppAccessorsKt.getSettingsManager(board).getEnableVibrationsSetting().setValue(true);
        // The pool is read by reflection from the sound player's "soundPool" field, so its shadow
        // can report which sounds were played.
        SoundPool pool = ReflectionHelpers.getField(activity.getSoundPlayer(), "soundPool");
        assertTrue("the sound pool is loaded while the app is in front", pool != null);

        // A tap on the source square followed by one on the destination makes the move.
        BoardWidgetMovesTest.tap(board, "e2");
        BoardWidgetMovesTest.tap(board, "e4");
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.move));
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // The vibrator's shadow reports the duration of the last vibration in milliseconds.
        assertEquals(100, shadowOf(vibrator).getMilliseconds());
    }
}

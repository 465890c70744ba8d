/*
 * Checks which lever presses make a `DualClockPanel` fire its change signal. The `Panel` subclass
 * lets the test drive `canPressAnyLever` through the `anyLever` field and silence sound, and
 * `press` clicks the lever's Android view. The test counts signals in a one-element array that its
 * subscriber increments.
 */
package com.dorsatec.acidapechess.clock2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.ui.widget.App;

import com.dorsatec.acidapechess.StandaloneAacActivity;
import com.pelnoria.apeapp.android.ui.ComponentViewKt;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The two-lever clock inside the started app (its side panels read the app's gesture style).
 */
@RunWith(RobolectricTestRunner.class)
public class DualClockPanelTest {
    static final class Panel extends DualClockPanel {
        boolean anyLever;

        Panel(App app) {
            super(app, null, null, false);
        }

        @Override
        public boolean canPressAnyLever() {
            // Returns the test-controlled flag in place of the panel's own rule for pressing any
            // lever.
            return anyLever;
        }

        @Override
        public void setSoundEnabled(boolean enabled) {
        }

        void press(boolean white) {
            // Clicks the view behind the white or the black lever, so the press goes through the
            // lever's own click handling.
            ComponentViewKt.getView(white ? getWhiteLever() : getBlackLever()).performClick();
        }
    }

    /** Only the lever of the side to move switches the clock; none after the game ends; any while paused. */
    @Test
    public void onlyTheSideToMoveSwitches() {
        StandaloneAacActivity activity = Robolectric.buildActivity(StandaloneAacActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        App app = activity.getApp();
        Panel panel = new Panel(app);
        // An array, because the lambda cannot assign to a local variable.
        int[] switches = {0};
        panel.getChangeSignal().subscribe(unit -> {
            switches[0]++;
            return Unit.INSTANCE;
        });
        panel.setWhiteMove(true);
        // White is to move, so the black lever does not switch the clock.
        panel.press(false);
        assertEquals(0, switches[0]);
        panel.press(true);
        assertEquals(1, switches[0]);
        panel.setGameIsFinished(true);
        // Once the game is finished, even the white lever no longer switches the clock.
        panel.press(true);
        assertEquals(1, switches[0]);
        panel.anyLever = true;
        // With `canPressAnyLever` true, the black lever switches the clock even after
        // `setGameIsFinished(true)`.
        panel.press(false);
        assertEquals(2, switches[0]);
    }
}

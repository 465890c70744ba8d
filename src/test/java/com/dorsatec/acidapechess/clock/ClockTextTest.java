/*
 * Checks `ClockText.format` on fixed millisecond inputs, with a throwaway toolkit activity
 * supplying the App it needs, and checks `warningLevel` at two inputs either side of 599 seconds.
 */
package com.dorsatec.acidapechess.clock;

import static org.junit.Assert.assertEquals;

import app.ui.widget.App;

import com.pelnoria.apeapp.android.ui.SpannedText;
import com.pelnoria.apeapp.android.ui.ToolkitTestActivity;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ClockTextTest {
    private static App app() {
        // The content callback is set to do nothing before the activity is built, so the root
        // holds no widgets.
        ToolkitTestActivity.content = root -> Unit.INSTANCE;
        return Robolectric.buildActivity(ToolkitTestActivity.class).setup().get().root.getApp();
    }

    private static String text(App app, int time, int minutesDigits, boolean displaySign) {
        // Only the plain characters of the returned `SpannedText` are compared, with the last
        // argument always true.
        return ((SpannedText) ClockText.INSTANCE.format(app, time, minutesDigits, displaySign, true)).getText().toString();
    }

    /** The display rounds up to whole seconds, shows hours only from one hour on, and signs or clamps negative time. */
    @Test
    public void roundsUpShowsHoursAndSignsNegativeTime() {
        App app = app();
        // 3,724,001 ms is 3,724.001 s, which rounds up to 3,725 s, that is 1 h 2 min 5 s, shown as
        // "1:02.05".
        assertEquals("1:02.05", text(app, 3_724_001, 2, false));
        // 500 ms rounds up to a whole second.
        assertEquals("00.01", text(app, 500, 2, false));
        // With one minute digit, five minutes shows as "5" rather than "05".
        assertEquals("5.00", text(app, 300_000, 1, false));
        assertEquals("-00.01", text(app, -1_500, 2, true));
        // Without `displaySign`, negative time clamps to zero.
        assertEquals("00.00", text(app, -1_500, 2, false));
        assertEquals(2, ClockText.INSTANCE.warningLevel(599_001, 0));
        assertEquals(0, ClockText.INSTANCE.warningLevel(599_000, 1_000));
    }
}

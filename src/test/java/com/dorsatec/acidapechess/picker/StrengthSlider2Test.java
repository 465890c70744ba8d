/*
 * Tests the engine strength slider by mounting it in a test activity, finding the SeekBar inside
 * it and driving that bar's listener the way a user's drag would. Each test builds a fresh
 * activity through start, which captures the slider created in the activity's content callback.
 * The bar has 20 steps over a 0 to 100 strength, so each step is 5 percent. The checks cover that
 * mapping, a done callback that fires only when the drag is released, and a disabled state that
 * shows full strength while keeping the chosen one.
 */
package com.dorsatec.acidapechess.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.pelnoria.apeapp.android.ui.ComponentViewKt;
import com.pelnoria.apeapp.android.ui.ToolkitTestActivity;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The engine strength slider of the play setup and the strength dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StrengthSlider2Test {
    /**
     * Searches depth-first and returns the view itself if it is a SeekBar, otherwise the first
     * SeekBar found among its children in child order, or null if the tree holds none.
     */
    private static SeekBar seekBar(View view) {
        if (view instanceof SeekBar) {
            return (SeekBar) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SeekBar found = seekBar(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The content callback runs during setup(), so the slider is written into the one-element
     * array as a side effect; a Java lambda can only capture effectively final locals, which is
     * why an array slot is used and not a plain variable.
     */
    private static StrengthSlider2 start(StrengthSlider2[] slider) {
        ToolkitTestActivity.content = root -> {
            slider[0] = root.add(new StrengthSlider2(root.getApp()));
            return Unit.INSTANCE;
        };
        ActivityController<ToolkitTestActivity> controller = Robolectric.buildActivity(ToolkitTestActivity.class).setup();
        return slider[0];
    }

    /** A drag to step 15 reads 75%; the choice is reported once, on release. */
    @Test
    public void dragSetsStrengthAndReportsOnRelease() {
        StrengthSlider2 slider = start(new StrengthSlider2[1]);
        List<Integer> done = new ArrayList<>();
        // The callback records the strength as it stands when the report fires, so the list shows
        // exactly what was reported and how often.
        slider.setOnDone(() -> { done.add(slider.getStrength()); return Unit.INSTANCE; });
        SeekBar bar = seekBar(ComponentViewKt.getView(slider));
        assertNotNull(bar);
        // A maximum of 20 together with a starting strength of 100 means each bar step is worth 5
        // percent.
        assertEquals(20, bar.getMax());
        assertEquals(100, slider.getStrength());

        // The listener is called directly, in the order a real drag uses: start tracking, a change
        // marked as coming from the user, then stop.
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        bar.setProgress(15);
        listener.onProgressChanged(bar, 15, true);
        assertEquals(75, slider.getStrength());
        // Nothing is reported while the finger is still down.
        assertEquals(0, done.size());
        listener.onStopTrackingTouch(bar);
        assertEquals(List.of(75), done);
    }

    /** Disabled, the slider shows full strength but keeps the chosen one; 42 snaps to 40. */
    @Test
    public void disabledKeepsTheChosenStrength() {
        StrengthSlider2 slider = start(new StrengthSlider2[1]);
        SeekBar bar = seekBar(ComponentViewKt.getView(slider));
        // 42 falls between steps and is stored as 40, which is step 8.
        slider.applyStrength(42);
        assertEquals(40, slider.getStrength());
        slider.setEnabled(false);
        // Disabled, the bar sits at step 20 (full strength), but the chosen 40 is still the stored
        // value.
        assertEquals(20, bar.getProgress());
        assertEquals(40, slider.getStrength());
        // A change made while disabled updates only the stored strength, and the bar stays at 20.
        slider.applyStrength(60);
        assertEquals(20, bar.getProgress());
        // Re-enabling moves the bar back to the stored value: 60 / 5 = step 12.
        slider.setEnabled(true);
        assertEquals(12, bar.getProgress());
        assertEquals(60, slider.getStrength());
    }
}

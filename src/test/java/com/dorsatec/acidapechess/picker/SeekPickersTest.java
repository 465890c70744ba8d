package com.dorsatec.acidapechess.picker;

import static org.junit.Assert.assertEquals;

import com.pelnoria.apeapp.android.ui.ToolkitTestActivity;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The rating range picker of an online seek on the new game page, and the time control picker. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SeekPickersTest {
    /** The slider's ends map to rating steps; the outer steps stand for an open range. */
    @Test
    public void ratingRangeSnapsToSteps() {
        RatingRangeSlider[] slider = {null};
        ToolkitTestActivity.content = root -> {
            slider[0] = root.add(new RatingRangeSlider(root.getApp()));
            return Unit.INSTANCE;
        };
        Robolectric.buildActivity(ToolkitTestActivity.class).setup();
        slider[0].setRange(5, 12);
        assertEquals(1200, slider[0].getLowerValue());
        assertEquals(1900, slider[0].getUpperValue());
        slider[0].setRange(0, 22);
        assertEquals(0, slider[0].getLowerValue());
        assertEquals(Integer.MAX_VALUE, slider[0].getUpperValue());
    }

    /** A time control with minutes the stepper cannot show, such as 1.5, is kept as set. */
    @Test
    public void timeControlKeepsMinutesTheStepperCannotShow() {
        TimeControlPicker[] picker = {null};
        ToolkitTestActivity.content = root -> {
            picker[0] = root.add(new TimeControlPicker(root.getApp()));
            return Unit.INSTANCE;
        };
        Robolectric.buildActivity(ToolkitTestActivity.class).setup();
        picker[0].setModel(new com.dorsatec.acidapechess.core.GameTime(1.5f, 0, 2, null));
        assertEquals(1.5f, picker[0].getModel().getMinutes(), 0f);
    }
}

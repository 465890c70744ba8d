/*
 * Drives a stepper through real touch events in a Robolectric activity and checks both its value
 * and the values it reports when it commits. The test sets a builder in
 * ToolkitTestActivity.content before the activity is set up, because onCreateApp runs that builder
 * to make the widget tree. The added widget comes back to the test through a one-slot array that
 * the lambda fills. Each tap sends a down and an up event to a button's platform view and then
 * drains the main looper, so the value change and the commit callback have both run before the
 * next assertion.
 */
package com.pelnoria.apeapp.android.ui;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;

import app.ui.widget.ComponentFactory;
import app.ui.widget.Container;
import app.ui.widget.Stepper;
import app.ui.widget.Widget2;
import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StepperTest {
    /**
     * Sends a press and a release at the centre of the view, 10 ms apart on the event clock. It is
     * public and static so other tests, such as WidgetKindsTest, can tap through the same path.
     */
    public static void tap(View view) {
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        // Runs whatever the touch handling posted to the main looper, so its callbacks have fired
        // by the time tap returns.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aTapOnAStepButtonStepsTheValueAndCommitsItOnRelease() {
        // A one-slot array lets the lambda below store the added stepper while the local stays
        // effectively final; the commit callback reads the value through it at commit time.
        Stepper[] stepper = {null};
        List<Integer> committed = new ArrayList<>();
        ToolkitTestActivity.content = root -> {
            Stepper s = ComponentFactory.createStepper(root);
            s.setMinValue(0);
            s.setMaxValue(10);
            s.setValue(5);
            s.setOnValueCommitted(() -> { committed.add(stepper[0].getValue()); return Unit.INSTANCE; });
            stepper[0] = root.add(s);
            return Unit.INSTANCE;
        };
        ActivityController<ToolkitTestActivity> controller = Robolectric.buildActivity(ToolkitTestActivity.class).setup();
        // The stepper's first child is a container row, and its children at index 0 and 2 are
        // taken as the decrement and increment buttons.
        Container row = (Container) stepper[0].getChildren().get(0);
        Widget2 decrement = row.getChildren().get(0);
        Widget2 increment = row.getChildren().get(2);

        tap(ComponentViewKt.getView(increment));
        assertEquals(6, stepper[0].getValue());
        tap(ComponentViewKt.getView(decrement));
        tap(ComponentViewKt.getView(decrement));
        assertEquals(4, stepper[0].getValue());
        // Trace: 5 goes to 6, then 5, then 4, and each tap commits once, so the recorded list is
        // 6, 5, 4 in tap order.
        assertEquals(List.of(6, 5, 4), committed);
        controller.pause().stop().destroy();
    }
}

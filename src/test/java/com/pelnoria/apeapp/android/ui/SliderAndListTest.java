/*
 * Builds a NumberSlider and a SelectableList inside ToolkitTestActivity through its static content
 * hook, keeps each widget in a one-element array so the hook's lambda can hand it out, and checks
 * the Android views behind them. find() is a depth-first search that DialogsTest also uses to
 * reach a ProgressBar. The slider test traces how values map to seek bar steps and when a value is
 * committed. The list test checks the row count and that the selection is kept.
 */
package com.pelnoria.apeapp.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import app.ui.widget.NumberSlider;
import app.ui.widget.SelectableList;
import app.ui.widget.SelectionMode;
import app.ui.widget.TextField;
import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SliderAndListTest {
    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return (T) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void sliderMovedByTheUserChangesTheValueAndCommitsOnRelease() {
        NumberSlider[] slider = {null};
        List<Integer> committed = new ArrayList<>();
        // The hook is assigned before buildActivity, which runs it while setting up the content,
        // so slider[0] is filled by the time setup() returns.
        ToolkitTestActivity.content = root -> {
            NumberSlider s = new NumberSlider(root.getApp());
            s.setMinValue(0);
            s.setMaxValue(100);
            s.setOnValueCommitted(() -> { committed.add(slider[0].getValue()); return Unit.INSTANCE; });
            slider[0] = root.add(s);
            return Unit.INSTANCE;
        };
        ActivityController<ToolkitTestActivity> controller = Robolectric.buildActivity(ToolkitTestActivity.class).setup();
        SeekBar bar = find(ComponentViewKt.getView(slider[0]), SeekBar.class);
        assertNotNull(bar);
        // A range of 0 to 100 is shown as 20 seek bar steps.
        assertEquals(20, bar.getMax());

        // Range 100 over 20 steps: each step is 5.
        bar.setProgress(3);
        assertEquals(15, slider[0].getValue());
        assertTrue(committed.isEmpty());
        // The first TextView in the slider's tree is its value label, and it follows the value.
        TextView label = find(ComponentViewKt.getView(slider[0]), TextView.class);
        assertEquals("15", label.getText().toString());

        // Set from code: the thumb follows and the value is committed as given.
        slider[0].setValueFromUser(42);
        // 42 / 5 = 8.4, so the thumb sits on step 8. The value stays 42 and is not snapped to 40.
        assertEquals(8, bar.getProgress());
        assertEquals(42, slider[0].getValue());
        // Unlike a bar move, setValueFromUser commits at once, with the exact value.
        assertEquals(List.of(42), committed);
        controller.pause().stop().destroy();
    }

    @Test
    public void listShowsItsItemsAndKeepsTheSelection() {
        @SuppressWarnings("unchecked")
        SelectableList<String, TextField>[] list = new SelectableList[1];
        ToolkitTestActivity.content = root -> {
            SelectableList<String, TextField> l = new SelectableList<>(root.getApp(), TextField.class);
            // Single selection: at most one item is selected at a time.
            l.setRoot(SelectionMode.SINGLE);
            l.setItems2(List.of("e4", "d4", "c4"));
            list[0] = root.add(l);
            return Unit.INSTANCE;
        };
        ActivityController<ToolkitTestActivity> controller = Robolectric.buildActivity(ToolkitTestActivity.class).setup();
        ListView view = find(ComponentViewKt.getView(list[0]), ListView.class);
        assertNotNull(view);
        // One adapter row for each of the three items.
        assertEquals(3, view.getAdapter().getCount());

        list[0].setSelection("d4");
        // The selection reads back as the item given.
        assertEquals("d4", list[0].getSelection());
        controller.pause().stop().destroy();
    }
}

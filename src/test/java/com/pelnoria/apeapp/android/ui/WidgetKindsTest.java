/*
 * Checks that the widget toolkit gives every kind of widget a platform view placed under the root,
 * and that the date picker keeps a valid day when its month is stepped. Each test sets
 * ToolkitTestActivity.content to a builder that adds widgets to the root container. onCreateApp
 * runs that builder, applies styles and sets the root's view as the content. The assertions then
 * walk the root's children or follow a set child path into a widget, press a button with
 * StepperTest.tap, and tear the activity down through pause, stop and destroy.
 */
package com.pelnoria.apeapp.android.ui;

import app.ui.widget.*;
import app.ui.widget.api.ActivityIndicator;
import com.pelnoria.apeapp.core.DateTime;
import java.util.ArrayList;
import java.util.List;
import android.view.View;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import kotlin.Unit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WidgetKindsTest {
    @Test
    public void everyWidgetKindGetsItsPlatformViewInTheTree() {
        // Filled only after setup, from the root's children, so it holds exactly what the builder
        // added.
        List<Widget2> widgets = new ArrayList<>();
        ToolkitTestActivity.content = root -> {
            App app = root.getApp();
            ButtonGroup<String> group = new ButtonGroup<>(app);
            group.addButton(null, "A", "a");
            group.addButton(null, "B", "b");
            root.add(group);
            ToggleView toggle = new ToggleView(app);
            root.add(toggle);
            app.ui.widget.WidgetSwitcher tabs = new app.ui.widget.WidgetSwitcher(app);
            tabs.addTab(null, "One", ComponentFactory.createTextRenderer(tabs));
            tabs.addTab(null, "Two", ComponentFactory.createTextRenderer(tabs));
            root.add(tabs);
            ColorRangeSlider range = new ColorRangeSlider(app);
            range.setLowerBound(5);
            range.setRange(1, 3);
            root.add(range);
            ScrollContainer scroll = new ScrollContainer(app);
            scroll.add(ComponentFactory.createTextRenderer(scroll));
            root.add(scroll);
            TableContainer table = new TableContainer(app);
            RowDefaults row = new RowDefaults(app);
            row.add(ComponentFactory.createTextRenderer(row));
            row.add(ComponentFactory.createTextRenderer(row));
            table.add(row);
            root.add(table);
            DatePicker date = new DatePicker(app);
            date.setModel(new DateTime(2024, 2, 10, null, null, null, null, null, 248, null));
            root.add(date);
            root.add(new ActivityIndicator(app));
            root.add(new TextEntry(app));
            root.add(new TimePickerField(app));
            root.add(new ClockLabel(app));
            root.add(new DateEditor(app));
            root.add(ComponentFactory.createSeparator(root));
            root.add(ComponentFactory.createColorWidget(root));
            Screen screen = ComponentFactory.createScreen(root);
            screen.setImage(new Destination("stock_help", IconStyle.MONOCHROME));
            root.add(screen);
            return Unit.INSTANCE;
        };
        // setup() drives the activity through creation, start and resume, and creation runs the
        // builder above.
        org.robolectric.android.controller.ActivityController<ToolkitTestActivity> controller = Robolectric.buildActivity(ToolkitTestActivity.class).setup();
        View rootView = ComponentViewKt.getView(controller.get().root);
        widgets.addAll(controller.get().root.getChildren());
        // The builder adds fifteen widgets, from the button group down to the screen, so a missing
        // or extra child changes the count.
        assertEquals(15, widgets.size());
        for (Widget2 widget : widgets) {
            View view = ComponentViewKt.getView(widget);
            assertNotNull(widget.toString(), view);
            // The view must be a direct child of the root view, not nested inside some other
            // wrapper view.
            assertTrue(widget + " is not under the root view", view.getParent() == rootView);
        }
        controller.pause().stop().destroy();
    }

    @Test
    public void steppingTheMonthFromDay31KeepsTheDayInsideTheNewMonth() {
        // A one-slot array lets the builder lambda hand the added picker back to the test.
        DatePicker[] picker = {null};
        ToolkitTestActivity.content = root -> {
            DatePicker date = new DatePicker(root.getApp());
            // Day 31 of month 1 is chosen because stepping to month 2 cannot keep day 31.
            date.setModel(new DateTime(2024, 1, 31, null, null, null, null, null, 248, null));
            picker[0] = root.add(date);
            return Unit.INSTANCE;
        };
        org.robolectric.android.controller.ActivityController<ToolkitTestActivity> controller = Robolectric.buildActivity(ToolkitTestActivity.class).setup();
        Container header = (Container) picker[0].getChildren().get(0);
        // Follows the picker's first child through two nested containers to reach the row with the
        // month controls; the test taps that row's child at index 2.
        Container monthRow = (Container) ((Container) header.getChildren().get(0)).getChildren().get(0);
        StepperTest.tap(ComponentViewKt.getView(monthRow.getChildren().get(2)));
        assertEquals(2, picker[0].getValue().getMonth());
        // 2024 is a leap year, so February has 29 days and day 31 is expected to come down to 29.
        assertEquals(29, picker[0].getValue().getDay());
        controller.pause().stop().destroy();
    }
}

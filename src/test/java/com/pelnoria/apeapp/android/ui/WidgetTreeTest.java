/*
 * Checks that a widget tree built in ToolkitTestActivity turns into Android views. It also checks
 * that clicks, exact measurement and the activity lifecycle reach the widgets and the App, and
 * that a malformed mail link is refused. Each test sets the static content builder before
 * Robolectric builds the activity, because onCreateApp runs it once to fill the root container and
 * then makes the root's view the content view. textViews collects every TextView under a view, so
 * the text checks do not depend on how each widget nests its views. Every test ends by pausing,
 * stopping and destroying the activity.
 */
package com.pelnoria.apeapp.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ui.widget.ComponentFactory;
import app.ui.widget.LabeledItem;
import app.ui.widget.TextRenderer;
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
public class WidgetTreeTest {
    /** The TextViews in the view tree, depth first. */
    public static List<TextView> textViews(View view) {
        // A view is listed before its descendants, and children are visited in index order. A view
        // that is neither a TextView nor a ViewGroup gives an empty list.
        List<TextView> found = new ArrayList<>();
        if (view instanceof TextView) {
            found.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                found.addAll(textViews(group.getChildAt(i)));
            }
        }
        return found;
    }

    @Test
    public void widgetTreeBecomesAndroidViewsAndAClickRunsTheAction() {
        int[] clicks = {0};
        LabeledItem[] button = {null};
        ToolkitTestActivity.content = root -> {
            TextRenderer title = ComponentFactory.createTextRenderer(root);
            title.setText("Hello board");
            root.add(title);
            LabeledItem item = ComponentFactory.createLabeledItem(root);
            item.setText("New game");
            item.setOnClick(widget -> {
                clicks[0]++;
                return Unit.INSTANCE;
            });
            button[0] = root.add(item);
            return Unit.INSTANCE;
        };
        ActivityController<ToolkitTestActivity> controller = Robolectric.buildActivity(ToolkitTestActivity.class).setup();
        ToolkitTestActivity activity = controller.get();

        View rootView = ComponentViewKt.getView(activity.root);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // setContentView places the root widget's view as the first child of the
        // android.R.id.content frame, so that same instance must be found there.
        assertSame(rootView, content.getChildAt(0));
        List<String> texts = new ArrayList<>();
        for (TextView view : textViews(rootView)) {
            texts.add(view.getText().toString());
        }
        // The list of texts is passed as the message, so a failure shows everything that was
        // found.
        assertTrue(texts.toString(), texts.contains("Hello board"));
        assertTrue(texts.toString(), texts.contains("New game"));

        // performClick goes through the view's click listener, so the counter proves the widget's
        // onClick is wired to its platform view; one click gives exactly 1.
        ComponentViewKt.getView(button[0]).performClick();
        assertEquals(1, clicks[0]);
        controller.pause().stop().destroy();
    }

    @Test
    public void aWidgetMeasuredWithAnExactSizeTakesWidthAndHeightOnTheirAxes() {
        LabeledItem[] item = {null};
        ToolkitTestActivity.content = root -> {
            item[0] = root.add(ComponentFactory.createLabeledItem(root));
            return Unit.INSTANCE;
        };
        ActivityController<ToolkitTestActivity> controller = Robolectric.buildActivity(ToolkitTestActivity.class).setup();
        // Width 300 and height 100 are both exact and differ, so if the two axes were swapped the
        // view would measure 100 by 300.
        item[0].measure(new app.ui.widget.SpanInfo(300, app.ui.widget.SizeSpec.Mode.EXACTLY, 100, app.ui.widget.SizeSpec.Mode.EXACTLY));
        View view = ComponentViewKt.getView(item[0]);
        assertEquals(300, view.getMeasuredWidth());
        assertEquals(100, view.getMeasuredHeight());
        controller.pause().stop().destroy();
    }

    @Test
    public void theAppIsStartedOnTheFirstStartAndOnEveryRestart() {
        ToolkitTestActivity.content = root -> Unit.INSTANCE;
        ActivityController<ToolkitTestActivity> controller = Robolectric.buildActivity(ToolkitTestActivity.class).setup();
        ToolkitTestActivity.TestApp app = controller.get().getApp();
        // setup() starts the activity once, which gives the App a single start.
        assertEquals(java.util.List.of("start"), app.lifecycle);
        // A stop followed by restart and resume should add stop and then start, giving start,
        // stop, start.
        controller.pause().stop().restart().resume();
        assertEquals(java.util.List.of("start", "stop", "start"), app.lifecycle);
        controller.pause().stop().destroy();
    }

    @Test
    public void aMailLinkWithABadPercentEscapeIsRefusedWithoutACrash() {
        ToolkitTestActivity.content = root -> Unit.INSTANCE;
        ActivityController<ToolkitTestActivity> controller = Robolectric.buildActivity(ToolkitTestActivity.class).setup();
        // The subject ends in a percent sign with no two hex digits after it, so the link cannot
        // be decoded; the call must return false instead of throwing.
        assertFalse(controller.get().getApp().canOpenUrl("mailto:a@example.com?subject=100%"));
        controller.pause().stop().destroy();
    }
}

/*
 * Tests AnnotationDialog inside a blank Robolectric toolkit activity. One test clicks a symbol
 * button and checks both the selected symbol and the confirm callback. The other sets symbols
 * directly, including one the dialog does not offer.
 */
package com.dorsatec.acidapechess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.ui.widget.ButtonGroup;
import app.ui.widget.Container;
import com.pelnoria.apeapp.android.ui.ComponentViewKt;
import com.pelnoria.apeapp.android.ui.ToolkitTestActivity;
import kotlin.Unit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AnnotationDialogTest {

    @Test
    public void pickingASymbolSelectsAndConfirmsIt() {
        // An empty content lambda leaves the activity root blank, so the dialog is the only thing
        // built on it.
        ToolkitTestActivity.content = root -> Unit.INSTANCE;
        ActivityController<ToolkitTestActivity> controller = Robolectric.buildActivity(ToolkitTestActivity.class).setup();
        AnnotationDialog dialog = new AnnotationDialog(controller.get().root.getApp());
        // A one-element array lets the confirm lambda count calls, since a lambda cannot assign a
        // captured local.
        int[] confirmed = {0};
        dialog.setOnConfirm(d -> {
            confirmed[0]++;
            return Unit.INSTANCE;
        });
        dialog.show();

        // The options are no annotation, !, !!, !?, ?, ??, ?!: the fourth button is "!?".
        Container group = (ButtonGroup<?>) dialog.getContents();
        // Clicking the child's Android view, not the component, runs the same path as a real tap,
        // which both selects and confirms.
        ComponentViewKt.getView(group.getChildren().get(3)).performClick();
        assertEquals("!?", dialog.getSelectedSymbol());
        assertEquals(1, confirmed[0]);
        // The lifecycle is wound down so each test starts from a fresh activity.
        controller.pause().stop().destroy();
    }

    @Test
    public void anUnknownSymbolSelectsNoAnnotation() {
        ToolkitTestActivity.content = root -> Unit.INSTANCE;
        ActivityController<ToolkitTestActivity> controller = Robolectric.buildActivity(ToolkitTestActivity.class).setup();
        AnnotationDialog dialog = new AnnotationDialog(controller.get().root.getApp());
        dialog.selectSymbol("??");
        assertEquals("??", dialog.getSelectedSymbol());
        // After a known symbol was selected, an unknown one must clear the selection to null
        // rather than keep "??".
        dialog.selectSymbol("!!!");
        assertNull(dialog.getSelectedSymbol());
        controller.pause().stop().destroy();
    }
}

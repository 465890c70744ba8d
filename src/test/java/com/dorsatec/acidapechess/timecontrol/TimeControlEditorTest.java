/*
 * Checks that TimeControlEditor reads back its name and spec trimmed, that a spec of only
 * whitespace reads as null, and that one name set fires exactly one change event.
 */
package com.dorsatec.acidapechess.timecontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.ui.widget.App;

import com.pelnoria.apeapp.android.ui.ToolkitTestActivity;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TimeControlEditorTest {
    /** Name and spec read back trimmed, and a blank field reads as no value. */
    @Test
    public void fieldsReadBackTrimmedAndBlankAsNone() {
        // An empty content hook leaves the test activity's root without widgets; only its App is
        // needed.
        ToolkitTestActivity.content = root -> Unit.INSTANCE;
        App app = Robolectric.buildActivity(ToolkitTestActivity.class).setup().get().root.getApp();
        TimeControlEditor editor = new TimeControlEditor(app);
        // A one-element array lets the lambda count events, since a captured local must be
        // effectively final.
        int[] nameChanges = {0};
        editor.getNameProperty().getOnChanged().subscribe(unit -> {
            nameChanges[0]++;
            return Unit.INSTANCE;
        });
        editor.setNameText("  Club night ");
        editor.setSpecText(" 40/90 G/30+30\t");
        assertEquals("Club night", editor.getNameText());
        assertEquals("40/90 G/30+30", editor.getSpecText());
        // Setting the name once fires one change notification, and setting the spec fires none on
        // the name property.
        assertEquals(1, nameChanges[0]);
        editor.setSpecText("   ");
        // Blank, not just empty: three spaces trim to nothing and read as null.
        assertNull(editor.getSpecText());
    }
}

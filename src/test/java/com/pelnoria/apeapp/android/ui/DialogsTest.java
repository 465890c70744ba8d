/*
 * Exercises the toolkit's dialogs on a blank ToolkitTestActivity: a message dialog, confirm
 * dialogs built by showDialog, a text input dialog with a validator and back-key handling, and a
 * job's delayed progress dialog. Each test gets a new activity in startActivity and tears it down
 * in stopActivity. Dialogs are reached through ShadowDialog.getLatestDialog. Buttons are found by
 * their label text and clicked through the nearest ancestor that has a click listener, and the
 * main looper is then idled so the dialog's callbacks run before the assertions.
 */
package com.pelnoria.apeapp.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.ui.widget.ConfirmDialog;
import app.ui.widget.DialogsKt;
import app.ui.widget.JobScope;
import app.ui.widget.MessageDialog;
import app.ui.widget.TextField;
import app.ui.widget.TextInputDialog;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import com.pelnoria.apeapp.core.Progress;
import kotlin.Unit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DialogsTest {
    private ActivityController<ToolkitTestActivity> controller;
    private ToolkitTestActivity activity;

    @Before
    public void startActivity() {
        // An empty content hook leaves the activity's root without widgets; these tests only need
        // its App.
        ToolkitTestActivity.content = root -> Unit.INSTANCE;
        controller = Robolectric.buildActivity(ToolkitTestActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void stopActivity() {
        // Takes the activity through pause, stop and destroy after every test.
        controller.pause().stop().destroy();
    }

    /** The view of the dialog's button whose text is the given label. */
    private static TextView button(Dialog dialog, String label) {
        // Returns the first text view whose text equals the label exactly. It is not limited to
        // buttons, so it also finds a dialog's title and message.
        for (TextView view : WidgetTreeTest.textViews(dialog.getWindow().getDecorView())) {
            if (label.contentEquals(view.getText())) {
                // The label's text view sits inside the button's own views.
                return view;
            }
        }
        // No match yields null.
        return null;
    }

    private static void clickButton(Dialog dialog, String label) {
        View view = button(dialog, label);
        assertNotNull(label + " button", view);
        // Climbs from the label to the view that actually handles the click.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Runs the work the click posted, such as closing the dialog, before the caller checks the
        // result.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void messageDialogShowsItsTextAndClosesOnCancel() {
        MessageDialog dialog = new MessageDialog(activity.getApp(), "Game over", "White wins on time");
        dialog.show();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        // button() matches any text, so these two calls check that the title and the message are
        // shown.
        assertNotNull(button(shown, "Game over"));
        assertNotNull(button(shown, "White wins on time"));
        // While shown, the dialog is tracked in the App's active list. Cancelling removes it, as
        // the check after the click shows.
        assertEquals(1, activity.getApp().getActiveDialogs().size());

        clickButton(shown, "CANCEL");
        assertFalse(shown.isShowing());
        assertTrue(activity.getApp().getActiveDialogs().isEmpty());
    }

    @Test
    public void confirmDialogReportsTheChoice() {
        List<String> choices = new ArrayList<>();
        // The two callbacks are passed in order: the first runs on confirm and the second on
        // cancel.
        DialogsKt.showDialog(activity.getApp(), "Resign", "Resign this game?",
                d -> { choices.add("confirm"); return Unit.INSTANCE; },
                d -> { choices.add("cancel"); return Unit.INSTANCE; },
                ConfirmDialog.ButtonType.CANCEL_OK);
        // The click is handled before the second dialog is opened, so getLatestDialog then returns
        // the new one.
        clickButton(ShadowDialog.getLatestDialog(), "OK");
        DialogsKt.showDialog(activity.getApp(), "Resign", "Resign this game?",
                d -> { choices.add("confirm"); return Unit.INSTANCE; },
                d -> { choices.add("cancel"); return Unit.INSTANCE; },
                ConfirmDialog.ButtonType.CANCEL_OK);
        clickButton(ShadowDialog.getLatestDialog(), "CANCEL");
        // The order shows that OK reached only the confirm callback and CANCEL only the cancel
        // callback, each once.
        assertEquals(List.of("confirm", "cancel"), choices);
    }

    @Test
    public void textInputDialogReturnsTheTypedTextAndRefusesAnEmptyEntry() {
        TextInputDialog dialog = new TextInputDialog(activity.getApp());
        String[] result = {null};
        // The validator rejects an empty entry and accepts any other text.
        dialog.setValidator(text -> !text.isEmpty());
        dialog.setOnConfirm(d -> { result[0] = dialog.getText(); return Unit.INSTANCE; });
        dialog.show();
        Dialog shown = ShadowDialog.getLatestDialog();
        TextField field = dialog.findEntryContents();
        // Typing goes to the Android TextView behind the dialog's entry field.
        TextView entry = (TextView) ComponentViewKt.getView(field);

        // Empty: the confirm button is off.
        entry.setText("");
        assertFalse(dialog.getConfirmEnabled());
        // Checks both the dialog's own flag and the enabled state of the OK button's view.
        assertFalse(buttonEnabled(shown, "OK"));

        entry.setText("Nf3");
        assertTrue(dialog.getConfirmEnabled());
        // Confirming runs onConfirm, which reads the typed text, and also closes the dialog.
        clickButton(shown, "OK");
        assertEquals("Nf3", result[0]);
        assertFalse(shown.isShowing());
    }

    @Test
    public void backInTheEntryCancelsOnlyWhileTheEntryIsEmpty() {
        TextInputDialog dialog = new TextInputDialog(activity.getApp());
        dialog.setCancelOnBack(true);
        List<String> cancels = new ArrayList<>();
        dialog.setOnCancel(d -> { cancels.add("cancel"); return Unit.INSTANCE; });
        dialog.show();
        Dialog shown = ShadowDialog.getLatestDialog();
        TextView entry = (TextView) ComponentViewKt.getView(dialog.findEntryContents());
        // A key-down back event, delivered to the entry the way the input method would deliver it
        // before handling.
        android.view.KeyEvent back = new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK);

        entry.setText("e4");
        // With text in the entry, back does not close the dialog.
        entry.onKeyPreIme(android.view.KeyEvent.KEYCODE_BACK, back);
        ShadowLooper.idleMainLooper();
        assertTrue(shown.isShowing());

        entry.setText("");
        // With the entry empty, the same key closes the dialog and runs onCancel exactly once.
        entry.onKeyPreIme(android.view.KeyEvent.KEYCODE_BACK, back);
        ShadowLooper.idleMainLooper();
        assertFalse(shown.isShowing());
        assertEquals(List.of("cancel"), cancels);
    }

    /** A job's progress dialog, opened by its delay before any progress came, shows the progress that follows. */
    @Test
    public void progressDialogOpenedByItsDelayShowsTheJobsProgress() {
        JobScope job = new JobScope(activity.getApp(), "Adding Data File", true, true);
        // Gives the scope a new coroutine Job with no parent. It has shown no progress yet.
        job.setJob(kotlinx.coroutines.JobKt.Job(null));
        // Advances the looper clock by 500 ms so the progress dialog opens on its delay alone.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());

        // Progress(3, 10) appears on the bar as progress 3 out of a maximum of 10.
        job.setGradient(new Progress(3, 10));
        ShadowLooper.idleMainLooper();
        ProgressBar bar = SliderAndListTest.find(shown.getWindow().getDecorView(), ProgressBar.class);
        assertEquals(3, bar.getProgress());
        assertEquals(10, bar.getMax());
        // Cancels the job and idles, so neither the job nor its dialog outlasts the test.
        job.cancelJobs();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Reports the enabled state of the clickable ancestor, not of the label itself.
     */
    private static boolean buttonEnabled(Dialog dialog, String label) {
        View view = button(dialog, label);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view.isEnabled();
    }
}

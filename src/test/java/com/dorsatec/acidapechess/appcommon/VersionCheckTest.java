/*
 * Starts the standalone activity against a local IfaceServer that answers every call with one
 * update-type string, then checks the dialog the version check shows. setUp builds the server with
 * a signing key derived from the API base URL, and tearDown closes it. start pumps the main looper
 * until this activity's dialog shows, and dialogOf picks that dialog out of all dialogs shown so
 * far. The tests then tap a dialog button and check the started intent or whether the activity is
 * finishing.
 */
package com.dorsatec.acidapechess.appcommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.dorsatec.acidapechess.LichessApi;
import com.dorsatec.acidapechess.SettingsPageTest;
import com.dorsatec.acidapechess.StandaloneAacActivity;
import com.pelnoria.apeapp.core.codec.ByteWriter;

import java.security.MessageDigest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.iface.IfaceServer;

/** The app's start asks the app's server (the LOCAL stand-in) whether a newer version exists. */
@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest {
    private IfaceServer server;

    @Before
    public void setUp() throws Exception {
        // Replies are signed as the client made by ApiClient.createClient verifies them.
        byte[] key = MessageDigest.getInstance("SHA-256").digest(LichessApi.INSTANCE.getBaseUrl().getBytes("UTF-8"));
        server = new IfaceServer(8732, key, null);
    }

    @After
    public void tearDown() {
        server.close();
    }

    private void answer(String updateType) {
        // The handler ignores the method and payload, so every call gets the same single string
        // back.
        server.setHandler((method, payload) -> {
            ByteWriter w = new ByteWriter();
            w.writeString(updateType);
            return w.toByteArray();
        });
    }

    /** Starts the app on the LOCAL server and lets its version check run. */
    private StandaloneAacActivity start() throws InterruptedException {
        // The extra selects the LOCAL server for the app's calls.
        Intent intent = new Intent().putExtra("com.dorsatec.acidapechess.aacServer", "LOCAL");
        StandaloneAacActivity activity = Robolectric.buildActivity(StandaloneAacActivity.class, intent).setup().get();
        // Idles the main looper and sleeps 50 ms per round, up to 400 rounds (about 20 seconds),
        // so the network answer and the posted dialog can arrive.
        for (int i = 0; i < 400 && dialogOf(activity) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return activity;
    }

    /** The dialog this activity shows (apps of earlier tests may still be checking too). */
    private static Dialog dialogOf(StandaloneAacActivity activity) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            android.content.Context context = dialog.getContext();
            // Unwraps ContextWrapper layers until the activity is reached or the chain ends, since
            // a dialog's context can wrap the activity.
            while (context instanceof android.content.ContextWrapper && context != activity) {
                context = ((android.content.ContextWrapper) context).getBaseContext();
            }
            // Only a dialog that is still showing counts, so a dismissed dialog of this activity
            // is ignored.
            if (context == activity && dialog.isShowing()) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void offeredUpdateOpensTheStoreListing() throws Exception {
        answer("OPTIONAL");
        StandaloneAacActivity activity = start();
        assertTrue(server.getCalls().contains("getUpdateType"));
        Dialog dialog = dialogOf(activity);
        // If no dialog appeared, dialog is null and this line fails the test.
        SettingsPageTest.tap(dialog.getWindow().getDecorView(), "UPDATE");
        Intent store = shadowOf(activity.getApplication()).getNextStartedActivity();
        // Tapping UPDATE starts an activity for the app's store listing.
        assertEquals("market://details?id=com.dorsatec.acidapechess", store.getDataString());
    }

    /** An answer that cannot be verified counts as a mandatory update; cancelling it closes the app. */
    @Test
    public void unverifiableAnswerCountsAsMandatoryUpdate() throws Exception {
        // The server is replaced by one signing with a key other than the digest the client
        // expects, so its NONE reply fails verification.
        server.close();
        server = new IfaceServer(8732, new byte[32], null);
        answer("NONE");
        StandaloneAacActivity activity = start();
        Dialog dialog = dialogOf(activity);
        SettingsPageTest.tap(dialog.getWindow().getDecorView(), "CANCEL");
        // The dialog is treated as mandatory: cancelling it finishes the activity.
        assertTrue("cancelling a mandatory update closes the app", activity.isFinishing());
    }
}

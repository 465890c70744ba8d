package com.dorsatec.acidapechess.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.dorsatec.acidapechess.LichessApi;
import com.dorsatec.acidapechess.SettingsPageTest;
import com.dorsatec.acidapechess.StandaloneAacActivity;
import com.dorsatec.acidapechess.core.AacLicenseChecker;

import java.security.MessageDigest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.iface.IfaceServer;

/**
 * The licence check: the Play licensing stand-in refuses (NOT_LICENSED), the app's server is asked
 * to validate and refuses too, and the check ends in its error message; the licensed path never runs.
 */
@RunWith(RobolectricTestRunner.class)
public class AacLicenseCheckerTest {
    private IfaceServer server;

    @Before
    public void setUp() throws Exception {
        byte[] key = MessageDigest.getInstance("SHA-256").digest(LichessApi.INSTANCE.getBaseUrl().getBytes("UTF-8"));
        server = new IfaceServer(8732, key, null);
        // The start's version check is told there is no update; every other call (the licence
        // validation among them) is refused, as the stand-in does by default.
        server.setHandler((method, payload) -> {
            if (!method.equals("getUpdateType")) {
                throw new IfaceServer.CallRefused(IfaceServer.REFUSED, "not granted");
            }
            com.pelnoria.apeapp.core.codec.ByteWriter w = new com.pelnoria.apeapp.core.codec.ByteWriter();
            w.writeString("NONE");
            return w.toByteArray();
        });
    }

    @After
    public void tearDown() {
        server.close();
    }

    private static String text(Dialog dialog, String part) {
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, part, android.view.View.FIND_VIEWS_WITH_TEXT);
        return ((android.widget.TextView) found.get(0)).getText().toString();
    }

    private static boolean showsError() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || dialog.getWindow() == null) {
            return false;
        }
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, "could not be activated", android.view.View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    @Test
    public void refusedLicenceEndsInTheErrorAndNeverRunsTheLicensedPath() throws Exception {
        StandaloneAacActivity activity = SettingsPageTest.start();
        // Every device has an id; the host here starts without one.
        android.provider.Settings.Secure.putString(activity.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "0123456789abcdef");
        boolean[] licensed = {false};
        new AacLicenseChecker(activity.getCore()).run(() -> {
            licensed[0] = true;
            return kotlin.Unit.INSTANCE;
        });
        // The check runs on background threads: wait (at most 20 s) for its error dialog.
        for (int i = 0; i < 400 && !showsError(); i++) {
            SettingsPageTest.idle();
            Thread.sleep(50);
        }
        assertFalse("nothing passes the check", licensed[0]);
        assertTrue("the app's server was asked to validate", server.getCalls().contains("validateLicense"));
        Dialog error = ShadowDialog.getLatestDialog();
        assertEquals("The Acid Ape Chess license could not be activated. Check your network connection.", text(error, "could not be activated"));
        SettingsPageTest.tap(error.getWindow().getDecorView(), "OK");
        assertTrue("the refused app closes", activity.isFinishing());
    }
}

/*
 * Checks that launching StandaloneAacActivity with the settings request action makes the app send
 * its settings. A first activity turns the coordinates setting on. A second activity is then built
 * with the request intent. After the main looper idles, exactly one broadcast must have gone out
 * with the send action, carrying JSON under the data key.
 */
package com.dorsatec.acidapechess.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dorsatec.acidapechess.SettingsPageTest;
import com.dorsatec.acidapechess.StandaloneAacActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Started with the settings request, the app broadcasts its settings as JSON to the permission's holders. */
@RunWith(RobolectricTestRunner.class)
public class SettingsBroadcastTest {
    @Test
    public void settingsRequestIsAnsweredWithTheSettings() {
        StandaloneAacActivity first = SettingsPageTest.start();
        // The value is changed through the first activity's page, so the second launch has a
        // non-default value to report.
        AppAccessorsKt.getSettingsManager(first.getActivePage()).getShowCoordinatesSetting().setValue(true);

        Intent request = new Intent(SettingsSharing.INSTANCE.getRequestAction());
        StandaloneAacActivity activity = Robolectric.buildActivity(StandaloneAacActivity.class, request).setup().get();
        // Idling runs the queued main-thread work, including the broadcast, before the shadow
        // application's sent intents are read.
        SettingsPageTest.idle();
        List<Intent> sent = shadowOf(activity.getApplication()).getBroadcastIntents();
        assertEquals(1, sent.size());
        assertEquals(SettingsSharing.INSTANCE.getSendAction(), sent.get(0).getAction());
        String json = sent.get(0).getStringExtra(SettingsSharing.INSTANCE.getDataKey());
        // The showCoordinates pair is matched with escaped quotes, so that value sits inside an
        // embedded JSON string, while the puzzle entry below is matched as plain JSON; the json
        // text is the failure message.
        assertTrue(json, json.contains("\\\"showCoordinates\\\":true"));
        assertTrue(json, json.contains("{\"name\":\"Mate in one\"}"));
    }
}

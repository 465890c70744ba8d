/*
 * Lets Robolectric create the manifest's application, reads the next alarm from the shadow
 * AlarmManager, and checks the alarm's saved PendingIntent intent for receiver, action and trigger
 * time.
 */
package com.dorsatec.acidapechess.notificationservice.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.dorsatec.acidapechess.AacApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** The app's start arms the notification alarm, which fires AlarmReceiver after the usual delay. */
@RunWith(RobolectricTestRunner.class)
public class NotificationAlarmFromStartTest {
    @Test
    public void startArmsTheNotificationAlarm() {
        Application app = RuntimeEnvironment.getApplication();
        // The alarm is expected from AacApplication's startup, so the test first makes sure that
        // class, not a plain Application, was created.
        assertEquals(AacApplication.class, app.getClass());
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
        assertNotNull(alarm);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        // NotificationServiceTest follows the broadcast on from AlarmReceiver.
        assertEquals(AlarmReceiver.class.getName(), fired.getComponent().getClassName());
        assertEquals(AlarmReceiver.getAlarmAction(), fired.getAction());
        // The half-delay bound allows for time spent between arming at startup and this check:
        // with a delay D, the trigger must still lie more than D/2 ahead of now.
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis() + AlarmReceiver.getAlarmDelayMs() / 2);
    }
}

/*
 * Runs NotificationService against a local HTTP feed whose address reaches the service through the
 * aac.notificationUrl system property. It then checks posted notifications, the stored last seen
 * version and the next alarm through Robolectric shadows. The plain Application config means any
 * alarm that peekNextScheduledAlarm returns comes from the code under test, not from app startup.
 */
package com.dorsatec.acidapechess.notificationservice.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;


import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import stubs.notifications.NotificationFeed;

import static org.robolectric.Shadows.shadowOf;

/**
 * The server notification path: the alarm is set, the service fetches the feed from the loopback
 * stand-in (URL from the aac.notificationUrl setting), posts one notification per version and sets
 * the next alarm; after boot the alarm is set again to fire at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotificationServiceTest {
    /**
     * Replaced by tests that need another feed body, so tearDown stops whichever server is
     * current.
     */
    private HttpServer feed;
    private Context context;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress; the
        // tests expect this feed to give a notice of version 7 titled "Notice 7".
        feed = NotificationFeed.start(0, 7);
        // Set before any service runs, since the service takes its feed URL from this property.
        System.setProperty("aac.notificationUrl", "http://127.0.0.1:" + feed.getAddress().getPort() + NotificationFeed.PATH);
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Cleared so the URL does not carry over into later tests in the same JVM.
        System.clearProperty("aac.notificationUrl");
        feed.stop(0);
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    private NotificationManager notifications() {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Robolectric builds and creates the service so its lifecycle is real. onHandleWork is then
     * called directly, and the assertions that follow rely on the work having finished when it
     * returns.
     */
    private NotificationService runService() {
        NotificationService service = Robolectric.buildService(NotificationService.class).create().get();
        service.onHandleWork(new Intent(AlarmReceiver.getAlarmAction()));
        return service;
    }

    @Test
    public void fetchedNotificationIsPostedOnceAndNextAlarmSet() {
        // Taken before the run, so the lower bound on the next alarm holds however long the fetch
        // takes.
        long before = System.currentTimeMillis();
        NotificationService service = runService();
        assertEquals(1, shadowOf(notifications()).size());
        Notification posted = shadowOf(notifications()).getAllNotifications().get(0);
        assertEquals("Notice 7", shadowOf(posted).getContentTitle().toString());
        assertEquals(7, service.getLastSeenVersion());
        ShadowAlarmManager.ScheduledAlarm next = alarms().peekNextScheduledAlarm();
        assertNotNull(next);
        assertTrue(next.getTriggerAtMs() >= before + AlarmReceiver.getAlarmDelayMs());

        // Cancelling empties the shadow's list, so the second count shows only what the second run
        // posts: nothing, since version 7 is already seen.
        notifications().cancelAll();
        runService();
        assertEquals("same version is not shown twice", 0, shadowOf(notifications()).size());
    }

    @Test
    public void noticeNotYetValidIsHeldBackWithoutUsingUpItsVersion() throws Exception {
        feed.stop(0);
        // A notice whose validFrom is decades ahead: nothing is posted, and lastSeenVersion stays
        // 0, so the notice can still be shown once it is valid.
        feed = NotificationFeed.start(0, "{\"version\":9,\"validFrom\":\"20990101 000000\",\"title\":\"Later\"}");
        // The new server has a new port, so the property must be set again.
        System.setProperty("aac.notificationUrl", "http://127.0.0.1:" + feed.getAddress().getPort() + NotificationFeed.PATH);
        NotificationService service = runService();
        assertEquals(0, shadowOf(notifications()).size());
        assertEquals(0, service.getLastSeenVersion());
    }

    @Test
    public void unreachableFeedPostsNothingButStillSetsAlarm() {
        // With the server stopped the fetch fails, yet the next alarm must still be scheduled.
        feed.stop(0);
        runService();
        assertEquals(0, shadowOf(notifications()).size());
        assertNotNull(alarms().peekNextScheduledAlarm());
    }

    @Test
    public void alarmBroadcastQueuesTheFetchAndOtherActionsDoNot() {
        android.app.job.JobScheduler jobs = (android.app.job.JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // An unrelated action must queue no job; the alarm action then queues exactly one, for
        // NotificationService.
        new AlarmReceiver().onReceive(context, new Intent("some.other.ACTION"));
        assertEquals(0, jobs.getAllPendingJobs().size());
        new AlarmReceiver().onReceive(context, new Intent(AlarmReceiver.getAlarmAction()));
        assertEquals(1, jobs.getAllPendingJobs().size());
        assertEquals(NotificationService.class.getName(), jobs.getAllPendingJobs().get(0).getService().getClassName());
    }

    @Test
    public void bootSetsAlarmToFireAtOnce() {
        long before = System.currentTimeMillis();
        new BootBroadcastReceiver().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertNotNull(alarm);
        // Earlier than now plus the normal delay: boot schedules a prompt fire rather than a full
        // wait.
        assertTrue(alarm.getTriggerAtMs() < before + AlarmReceiver.getAlarmDelayMs());
        assertEquals(AlarmReceiver.getAlarmAction(), shadowOf(alarm.operation).getSavedIntent().getAction());
    }
}

/*
 * Drives periodic notification checks through AlarmManager. scheduleAlarm sets a one-shot alarm,
 * either now or 15 minutes ahead, whose broadcast comes back to this receiver. The receiver then
 * passes the intent on to NotificationService.Companion.enqueue. Each alarm fires once, so a
 * repeat needs another scheduleAlarm call.
 */
package com.dorsatec.acidapechess.notificationservice.core;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.pelnoria.apeapp.core.DurationFormatter;
import com.dorsatec.acidapechess.ui2.WindowFlags;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AlarmReceiver extends BroadcastReceiver {
    public static final AlarmReceiverCompanion Companion = new AlarmReceiverCompanion(null);
    private static final String ALARM_ACTION = "com.dorsatec.acidapechess.NOTIFICATION_ALARM";
    /**
     * 900000 ms is 15 minutes (900000 / 60000).
     */
    private static final long ALARM_DELAY_MS = 900000L;

    public static final String getAlarmAction() {
        return ALARM_ACTION;
    }

    public static final long getAlarmDelayMs() {
        return ALARM_DELAY_MS;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions are ignored, so only broadcasts carrying the action set in
        // createPendingIntent start work.
        if (Intrinsics.areEqual(intent.getAction(), ALARM_ACTION)) {
            NotificationService.Companion.enqueue(context, intent);
        }
    }

    public static final class AlarmReceiverCompanion {
        private AlarmReceiverCompanion() {
        }

        public final String getAlarmAction() {
            return ALARM_ACTION;
        }

        @TargetApi(23)
        public final void scheduleAlarm(Context context, boolean triggerNow) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService("alarm");
            // triggerNow gives a delay of 0, so the trigger time is the current time and the alarm
            // fires almost at once.
            long delay = triggerNow ? 0 : ALARM_DELAY_MS;
            AacNotificationLogger.INSTANCE.logDebug(() -> "scheduling alarm in " + DurationFormatter.formatDuration$default(delay, false, false, false, false, 15, null));
            long triggerAt = System.currentTimeMillis() + delay;
            int sdkInt = Build.VERSION.SDK_INT;
            // Type 0 is RTC_WAKEUP, a wall-clock time that wakes the device. Below API 19 set is
            // exact. From 19 to 22 setExact gives the same precision. From 23 on,
            // setExactAndAllowWhileIdle lets the alarm also fire during Doze.
            if(sdkInt < 19) {
                alarmManager.set(0, triggerAt, this.createPendingIntent(context));
            }
            else if(19 <= sdkInt && sdkInt < 23) {
                alarmManager.setExact(0, triggerAt, this.createPendingIntent(context));
            }
            else if(sdkInt >= 23) {
                alarmManager.setExactAndAllowWhileIdle(0, triggerAt, this.createPendingIntent(context));
            }
        }

        public AlarmReceiverCompanion(DefaultConstructorMarker marker) {
            this();
        }

        private PendingIntent createPendingIntent(Context context) {
            final Intent intent = new Intent(context, AlarmReceiver.class);
            intent.setAction(this.getAlarmAction());
            // Request code 0 and a fixed action give every call the same pending intent identity,
            // so scheduling again replaces a pending alarm rather than adding a second one.
            return PendingIntent.getBroadcast(context, 0, intent, WindowFlags.INSTANCE.getWindowFlag() | 0x10000000);
        }
    }
}

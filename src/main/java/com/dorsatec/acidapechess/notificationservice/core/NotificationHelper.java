/*
 * Turns an AacNotification into a system notification. It ensures the channel exists on API 26 and
 * later, then builds an auto-cancelling notification with the title and message. When a url is
 * present it adds a tap action that opens the link, and finally it posts the notification.
 */
package com.dorsatec.acidapechess.notificationservice.core;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.dorsatec.acidapechess.StandardEditionConfig;
import com.dorsatec.acidapechess.appcommon.Modes;
import com.dorsatec.acidapechess.ui2.WindowFlags;

public final class NotificationHelper {
    private static final String CHANNEL_ID = "serverNotifications";

    @TargetApi(26)
    private static final void createChannel(Context context) {
        if(Build.VERSION.SDK_INT < 26) {
            return;
        }

        ((NotificationManager)context.getSystemService("notification")).createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Server Notifications", 3));
    }

    @TargetApi(26)
    private static final Notification.Builder applyChannel(Notification.Builder builder) {
        // From API 26 a notification without a channel is not shown, so the builder is tied to the
        // channel created above.
        if(Build.VERSION.SDK_INT >= 26) {
            builder.setChannelId(CHANNEL_ID);
        }

        return builder;
    }

    public static final void showNotification(AacNotification notification, Context context) {
        NotificationHelper.createChannel(context);
        Notification.Builder builder = NotificationHelper.applyChannel(new Notification.Builder(context).setSmallIcon(StandardEditionConfig.INSTANCE.getIconResId()).setAutoCancel(true).setContentTitle(notification.getTitle()).setContentText(notification.getMessage()));
        // A null or empty url leaves the notification without a content intent. Otherwise tapping
        // it opens the url with ACTION_VIEW in whichever app handles it.
        if(notification.getUrl() != null && (notification.getUrl().length() > 0 ? 1 : 0) != 0) {
            Uri uri = Uri.parse(notification.getUrl());
            String action = "android.intent.action.VIEW";
            builder.setContentIntent(PendingIntent.getActivity(context, 0, new Intent(action, uri), 0x8000000 | WindowFlags.INSTANCE.getWindowFlag()));
        }

        // Notifications posted with the same id replace each other rather than stacking.
        Notification builtNotification = builder.build();
        ((NotificationManager)context.getSystemService("notification")).notify(Modes.INSTANCE.getSecondValue(), builtNotification);
    }
}

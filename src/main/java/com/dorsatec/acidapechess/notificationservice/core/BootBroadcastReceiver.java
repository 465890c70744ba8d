/*
 * Re-arms the notification alarm once the device finishes booting, since alarms set with
 * AlarmManager do not survive a reboot.
 */
package com.dorsatec.acidapechess.notificationservice.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

public final class BootBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if(Intrinsics.areEqual(intent.getAction(), "android.intent.action.BOOT_COMPLETED")) {
            // true means zero delay, so the first check runs right away.
            AlarmReceiver.Companion.scheduleAlarm(context, true);
        }
    }
}

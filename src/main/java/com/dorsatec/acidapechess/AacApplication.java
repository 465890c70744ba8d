/*
 * On each process start, builds a ChessApplication around this application, stores it as the
 * shared shell context, and only then arms the notification alarm.
 */
package com.dorsatec.acidapechess;

import androidx.multidex.MultiDexApplication;

import com.pelnoria.apeapp.core.AppShellContextHolder;
import com.dorsatec.acidapechess.core.ChessApplication;
import com.dorsatec.acidapechess.notificationservice.core.AlarmReceiver;

public final class AacApplication extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        AppShellContextHolder.setContext(new ChessApplication(this));
        // Arms the server notification check; each check arms the next one.
        AlarmReceiver.Companion.scheduleAlarm(this, false);
    }
}

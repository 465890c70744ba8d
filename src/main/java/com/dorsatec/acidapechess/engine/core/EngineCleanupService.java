/*
 * Short-lived, unbound Android service. On creation it creates a main-thread coroutine scope,
 * replaces the log delegates with an empty list, has EngineManager kill stale engine processes,
 * cancels one notification and stops itself. onDestroy then cancels the scope made in onCreate.
 */
package com.dorsatec.acidapechess.engine.core;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.dorsatec.acidapechess.EngineManager;
import com.dorsatec.acidapechess.appcommon.Modes;
import com.pelnoria.apeapp.core.logging.Log2;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

import java.util.ArrayList;

public final class EngineCleanupService extends Service {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private CoroutineScope scope;

    private final void releaseResources() {
        // Replace the log delegates with an empty list.
        ArrayList delegatesToRemove = new ArrayList<>();
        Log2.INSTANCE.setDelegates(delegatesToRemove);
    }

    @Override // android.app.Service
    public IBinder onBind(Intent intent) {
        // Binding is refused by returning null, so the service can only be started.
        return null;
    }

    @Override // android.app.Service
    public void onCreate() {
        super.onCreate();
        this.scope = CoroutineScopeKt.MainScope();
        releaseResources();
        EngineManager.Companion.killStaleEngineProcesses(this);
        ((NotificationManager) getSystemService("notification")).cancel(Modes.INSTANCE.getFirstValue());
        // All the work above runs synchronously, so stopping here limits the service's life to
        // this single onCreate pass, after which onDestroy runs.
        stopSelf();
    }

    @Override // android.app.Service
    public void onDestroy() {
        CoroutineScope scope = this.scope;
        CoroutineScopeKt.cancel(scope == null ? null : scope, null);
        super.onDestroy();
    }
}

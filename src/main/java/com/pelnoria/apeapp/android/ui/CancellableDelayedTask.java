/*
 * Runnable that ActivityHostBridge.schedule posts and also returns as the Job. run invokes the
 * action, and cancel removes this runnable from the bridge's main handler, which has an effect
 * only while it is still queued.
 */
package com.pelnoria.apeapp.android.ui;

import com.pelnoria.apeapp.core.host.Job;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// Анонимный класс из com/pelnoria/apeapp/android/ui/ActivityHostBridge.java
public final class CancellableDelayedTask implements Runnable, Job {
    final Function0<Unit> task;
    final ActivityHostBridge bridge;

    @Override
    public void cancel() {
        ActivityHostBridge.getHandler(bridge).removeCallbacks(this);
    }

    @Override
    public void run() {
        task.invoke();
    }

    CancellableDelayedTask(Function0<Unit> task, ActivityHostBridge activityHostBridge2) {
        this.task = task;
        this.bridge = activityHostBridge2;
    }
}

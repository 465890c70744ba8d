/*
 * Singleton that writes notification-service messages to the Android log under one tag, prefixing
 * each with the edition tag. Debug calls are dropped; errors go out at ERROR priority.
 */
package com.dorsatec.acidapechess.notificationservice.core;

import android.util.Log;

import com.dorsatec.acidapechess.StandardEditionConfig;

public final class AacNotificationLogger {
    public static final AacNotificationLogger INSTANCE = new AacNotificationLogger();
    private static final String TAG = "AacNotificationService";

    private AacNotificationLogger() {
    }

    // Debug messages are not logged.
    public final void logDebug(kotlin.jvm.functions.Function0<String> messageFactory) {
    }

    /**
     * The lambda runs only here, so error text is built only when it is logged; 6 is Log.ERROR.
     */
    public final void logError(kotlin.jvm.functions.Function0<String> messageFactory) {
        this.logMessage(6, messageFactory.invoke());
    }

    private final void logMessage(int type, String message) {
        // 3 is Log.DEBUG; such messages are written at WARN priority (5) with a "[DEBUG]" prefix.
        if(type == 3) {
            Log.println(5, TAG, "[DEBUG] " + StandardEditionConfig.INSTANCE.getEditionTag() + ' ' + message);
        } else {
            Log.println(type, TAG, StandardEditionConfig.INSTANCE.getEditionTag() + ' ' + message);
        }
    }
}

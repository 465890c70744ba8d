/*
 * Lazy log text for a URL that could not be opened, quoting it and appending the exception;
 * canOpen uses it both for a bad escape in a mailto subject and for a VIEW intent that failed to
 * start.
 */
package com.pelnoria.apeapp.android.ui;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// Анонимный класс из com/pelnoria/apeapp/android/ui/ActivityHostBridge.java
final class UrlOpenFailureMessage extends Lambda<String> implements Function0<String> {
    final String url;
    final Exception exception;

    @Override
    public final String invoke() {
        return "cannot open url \"" + this.url + "\": " + this.exception;
    }

    UrlOpenFailureMessage(String str, Exception exception2) {
        super(0);
        this.url = str;
        this.exception = exception2;
    }
}

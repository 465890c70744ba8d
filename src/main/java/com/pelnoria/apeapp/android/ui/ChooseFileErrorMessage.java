/*
 * Lazy log text for a file-picker launch that failed; the message, including the exception's
 * string form, is built only when invoke is called.
 */
package com.pelnoria.apeapp.android.ui;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// Анонимный класс из com/pelnoria/apeapp/android/ui/ActivityHostBridge.java
final class ChooseFileErrorMessage extends Lambda<String> implements Function0<String> {
    final Exception exception;

    @Override
    public final String invoke() {
        return "cannot choose file: " + exception;
    }

    ChooseFileErrorMessage(Exception exception2) {
        super(0);
        exception = exception2;
    }
}

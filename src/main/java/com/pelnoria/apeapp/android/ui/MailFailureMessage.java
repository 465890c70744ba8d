/*
 * Lazy log text for a mail intent that failed to start, quoting the address and appending the
 * exception; the text is built only when invoke is called.
 */
package com.pelnoria.apeapp.android.ui;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// Анонимный класс из com/pelnoria/apeapp/android/ui/ActivityHostBridge.java
final class MailFailureMessage extends Lambda<String> implements Function0<String> {
    final String address;
    final Exception exception;

    @Override
    public final String invoke() {
        return "cannot send mail to \"" + this.address + "\": " + this.exception;
    }

    MailFailureMessage(String str, Exception exception2) {
        super(0);
        this.address = str;
        this.exception = exception2;
    }
}

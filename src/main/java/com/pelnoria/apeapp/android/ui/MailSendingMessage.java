/*
 * Lazy log text for a mail sent without a subject, which sendMail uses when the subject is null or
 * empty; the text is built only when invoke is called.
 */
package com.pelnoria.apeapp.android.ui;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// Анонимный класс из com/pelnoria/apeapp/android/ui/ActivityHostBridge.java
final class MailSendingMessage extends Lambda<String> implements Function0<String> {
    final String address;

    @Override
    public final String invoke() {
        return "sending mail to " + this.address;
    }

    MailSendingMessage(String str) {
        super(0);
        this.address = str;
    }
}

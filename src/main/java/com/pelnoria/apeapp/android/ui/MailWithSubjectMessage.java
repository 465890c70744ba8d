/*
 * Lazy log text for a mail with a non-empty subject, naming both address and subject; sendMail
 * picks it instead of the message without a subject.
 */
package com.pelnoria.apeapp.android.ui;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// Анонимный класс из com/pelnoria/apeapp/android/ui/ActivityHostBridge.java
final class MailWithSubjectMessage extends Lambda<String> implements Function0<String> {
    final String address;
    final String subject;

    @Override
    public final String invoke() {
        return "sending mail to " + this.address + "; subject: " + this.subject;
    }

    MailWithSubjectMessage(String str, String str2) {
        super(0);
        this.address = str;
        this.subject = str2;
    }
}

/*
 * Builds, when invoked, a log line made of the connection's log tag, one space and the given
 * message; for example, tag T and message m give "T m".
 */
package com.dorsatec.acidapechess;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ConnectionLogMessage extends Lambda<String> implements Function0<String> {
    final LichessGameConnection tag;
    final String message;

    @Override
    public final String invoke() {
        return this.tag.getLogTag() + " " + this.message;
    }

    public ConnectionLogMessage(LichessGameConnection tag, String message) {
        super(0);
        this.tag = tag;
        this.message = message;
    }
}

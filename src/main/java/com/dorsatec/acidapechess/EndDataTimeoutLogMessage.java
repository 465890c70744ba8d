/*
 * Builds, when invoked, a log line that starts with the connection's log tag and says the wait for
 * the endData message timed out, so the game is declared over.
 */
package com.dorsatec.acidapechess;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class EndDataTimeoutLogMessage extends Lambda<String> implements Function0<String> {
    final LichessGameConnection tag;

    @Override
    public final String invoke() {
        return this.tag.getLogTag() + " timeout while waiting for endData message, declaring game end";
    }

    public EndDataTimeoutLogMessage(LichessGameConnection tag) {
        super(0);
        this.tag = tag;
    }
}

/*
 * Builds, when invoked, a log line that starts with the connection's log tag and says the endData
 * message arrived too late.
 */
package com.dorsatec.acidapechess;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class LateEndDataLogMessage extends Lambda<String> implements Function0<String> {
    final LichessGameConnection tag;

    @Override
    public final String invoke() {
        return this.tag.getLogTag() + " endData message received too late";
    }

    public LateEndDataLogMessage(LichessGameConnection tag) {
        super(0);
        this.tag = tag;
    }
}

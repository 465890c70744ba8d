/*
 * Builds, when invoked, a log line reporting the current position. The line is the tag's log tag,
 * a space, "current position: " and LichessGameConnection.latestMoveOf applied to the second
 * connection, both read only then.
 */
package com.dorsatec.acidapechess;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class PositionLogMessage extends Lambda<String> implements Function0<String> {
    final LichessGameConnection tag;
    final LichessGameConnection connection;

    @Override
    public final String invoke() {
        String prefix = this.tag.getLogTag();
        String text = "current position: " + LichessGameConnection.latestMoveOf(this.connection);
        return prefix + " " + text;
    }

    public PositionLogMessage(LichessGameConnection tag, LichessGameConnection connection) {
        super(0);
        this.tag = tag;
        this.connection = connection;
    }
}

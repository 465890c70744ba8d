/*
 * Builds, when invoked, the log line for a gone message: the connection's log tag, a space, then
 * "onGone(): d=" and the string form of the message's done value.
 */
package com.dorsatec.acidapechess;

import com.dorsatec.acidapechess.online.lichess.core.GoneMessage;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class GoneLogMessage extends Lambda<String> implements Function0<String> {
    final LichessGameConnection tag;
    final GoneMessage message;

    @Override
    public final String invoke() {
        String prefix = this.tag.getLogTag();
        String text = "onGone(): d=" + this.message.getDone();
        return prefix + " " + text;
    }

    public GoneLogMessage(LichessGameConnection tag, GoneMessage message) {
        super(0);
        this.tag = tag;
        this.message = message;
    }
}

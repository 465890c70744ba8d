/*
 * Builds, when invoked, the log line for a game redirect: the connection's log tag, a space, then
 * "onRedirect(): id=" and the id from the message data.
 */
package com.dorsatec.acidapechess;

import com.dorsatec.acidapechess.online.lichess.core.RedirectMessage;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class GameRedirectLogMessage extends Lambda<String> implements Function0<String> {
    final LichessGameConnection tag;
    final RedirectMessage message;

    @Override
    public final String invoke() {
        String prefix = this.tag.getLogTag();
        // getData() is dereferenced here, so the message must carry data by the time invoke runs.
        String text = "onRedirect(): id=" + this.message.getData().getId();
        return prefix + " " + text;
    }

    public GameRedirectLogMessage(LichessGameConnection tag, RedirectMessage message) {
        super(0);
        this.tag = tag;
        this.message = message;
    }
}

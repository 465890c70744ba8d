/*
 * Builds, when invoked, a log line with the id and url of a lobby redirect, as "r.d.id=" and the
 * id, then a space, "r.d.url=" and the url; the message data is read only then.
 */
package com.dorsatec.acidapechess;

import com.dorsatec.acidapechess.online.lichess.core.RedirectMessage;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class LobbyRedirectLogMessage extends Lambda<String> implements Function0<String> {
    final RedirectMessage message;

    @Override
    public final String invoke() {
        return "r.d.id=" + this.message.getData().getId() + " r.d.url=" + this.message.getData().getUrl();
    }

    LobbyRedirectLogMessage(RedirectMessage message) {
        super(0);
        this.message = message;
    }
}

package com.dorsatec.acidapechess;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class GameRedirectLogMessage extends Lambda<String> implements Function0<String> {
    final TaggedLogger tag;
    final LichessGameConnection.RedirectMessage message;

    @Override
    public final String invoke() {
        // The redirect id is read from the message only when the text is built, and prefixed with
        // the logger tag.
        String prefix = TaggedLogger.access$logTag(this.tag);
        String text = "onRedirect(): id=" + this.message.getData().getId();
        return prefix + " " + text;
    }

    public GameRedirectLogMessage(TaggedLogger tag, LichessGameConnection.RedirectMessage message) {
        super(0);
        this.tag = tag;
        this.message = message;
    }
}

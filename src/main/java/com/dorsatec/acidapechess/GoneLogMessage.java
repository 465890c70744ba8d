package com.dorsatec.acidapechess;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class GoneLogMessage extends Lambda<String> implements Function0<String> {
    final TaggedLogger tag;
    final LichessGameConnection.GoneMessage message;

    @Override
    public final String invoke() {
        String prefix = TaggedLogger.access$logTag(this.tag);
        // The isGone flag is read from the message only when the log text is built.
        String text = "onGone(): d=" + this.message.isGone();
        return prefix + " " + text;
    }

    public GoneLogMessage(TaggedLogger tag, LichessGameConnection.GoneMessage message) {
        super(0);
        this.tag = tag;
        this.message = message;
    }
}

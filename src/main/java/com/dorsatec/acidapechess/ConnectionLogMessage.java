package com.dorsatec.acidapechess;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ConnectionLogMessage extends Lambda<String> implements Function0<String> {
    final TaggedLogger tag;
    final String message;

    @Override
    public final String invoke() {
        // Lazy log text made of the logger tag, one space, then the stored message unchanged.
        return TaggedLogger.access$logTag(this.tag) + " " + this.message;
    }

    public ConnectionLogMessage(TaggedLogger tag, String message) {
        super(0);
        this.tag = tag;
        this.message = message;
    }
}

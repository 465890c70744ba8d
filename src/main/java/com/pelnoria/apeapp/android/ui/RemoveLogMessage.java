package com.pelnoria.apeapp.android.ui;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Lazily builds the trace text for a remove. Example: key token gives "removing token".
 */
final class RemoveLogMessage extends Lambda<String> implements Function0<String> {
    final String key;

    @Override
    public final String invoke() {
        return "removing " + this.key;
    }

    RemoveLogMessage(String key) {
        super(0);
        this.key = key;
    }
}

package com.pelnoria.apeapp.android.ui;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Lazily formats "key=value" for the putInt trace log. Example: key volume and value 7 give
 * "volume=7".
 */
final class PutIntLogMessage extends Lambda<String> implements Function0<String> {
    final String key;
    final int value;

    @Override
    public final String invoke() {
        return this.key + "=" + this.value;
    }

    PutIntLogMessage(String key, int value) {
        super(0);
        this.key = key;
        this.value = value;
    }
}

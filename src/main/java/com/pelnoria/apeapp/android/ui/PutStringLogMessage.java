package com.pelnoria.apeapp.android.ui;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Lazily formats "key=value" for the putString trace log. Example: key name and value Ann give
 * "name=Ann".
 */
final class PutStringLogMessage extends Lambda<String> implements Function0<String> {
    final String key;
    final String value;

    @Override
    public final String invoke() {
        return this.key + "=" + this.value;
    }

    PutStringLogMessage(String key, String value) {
        super(0);
        this.key = key;
        this.value = value;
    }
}

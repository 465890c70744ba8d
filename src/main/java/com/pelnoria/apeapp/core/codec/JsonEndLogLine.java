/*
 * Supplies the closing marker line that JsonCodec.logParseError logs after the JSON text. It
 * captures nothing, so one shared Instance serves every call.
 */
package com.pelnoria.apeapp.core.codec;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class JsonEndLogLine extends Lambda<String> implements Function0<String> {
    public static final JsonEndLogLine Instance = new JsonEndLogLine();

    JsonEndLogLine() {
        super(0);
    }

    @Override
    public final String invoke() {
        return "=== end of JSON";
    }
}

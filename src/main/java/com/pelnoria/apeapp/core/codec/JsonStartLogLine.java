/*
 * Supplies the opening marker line that JsonCodec.logParseError logs before the JSON text. It
 * captures nothing, so one shared Instance is reused.
 */
package com.pelnoria.apeapp.core.codec;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class JsonStartLogLine extends Lambda<String> implements Function0<String> {
    public static final JsonStartLogLine Instance = new JsonStartLogLine();

    JsonStartLogLine() {
        super(0);
    }

    @Override
    public final String invoke() {
        return "=== start of JSON";
    }
}

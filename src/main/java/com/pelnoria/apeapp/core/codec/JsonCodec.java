/*
 * Wraps kotlinx.serialization decoding so that any exception becomes a null result instead of
 * propagating, which means a caller cannot tell a failed parse from a decoded null. When DebugFlag
 * is enabled, failures are passed to Log2 as message suppliers. decodeElement logs only the
 * exception, while decodeString also logs the input text line by line between fixed start and end
 * markers.
 */
package com.pelnoria.apeapp.core.codec;

import com.pelnoria.apeapp.core.logging.Log2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.Iterator;

import kotlinx.serialization.DeserializationStrategy;
import kotlinx.serialization.StringFormat;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonElement;

public final class JsonCodec {
    public static final <T> T decodeElement(Json receiver, DeserializationStrategy<T> strategy, JsonElement value) {
        try {
            return receiver.decodeFromJsonElement(strategy, value);
        } catch (Exception e) {
            // With the flag off, the failure is swallowed without a trace.
            if (!DebugFlag.Instance.isEnabled()) {
                return null;
            }
            final class ParseErrorMessage extends Lambda<String> implements Function0<String> {
                ParseErrorMessage() {
                    super(0);
                }

                @Override
                public final String invoke() {
                    return "cannot parse JSON: " + String.valueOf(e);
                }
            }
            Log2.INSTANCE.info(new ParseErrorMessage());
            return null;
        }
    }

    public static final <T> T decodeString(StringFormat receiver, DeserializationStrategy<T> strategy, String json) {
        try {
            return receiver.decodeFromString(strategy, json);
        } catch (Exception e) {
            logParseError(json, e);
            return null;
        }
    }

    /**
     * Returns at once when the flag is off, so the input is never split into lines.
     */
    private static final void logParseError(String json, Exception e) {
        if (!DebugFlag.Instance.isEnabled()) {
            return;
        }
        Log2 log2 = Log2.INSTANCE;
        final class ParseErrorMessage extends Lambda<String> implements Function0<String> {
            ParseErrorMessage() {
                super(0);
            }

            @Override
            public final String invoke() {
                return "cannot parse JSON: " + String.valueOf(e);
            }
        }
        log2.info(new ParseErrorMessage());
        log2.info(JsonStartLogLine.Instance);
        // Each line of the input gets its own log call; a three-line input yields six info calls:
        // the error, the start marker, three lines and the end marker.
        Iterator<String> iterator = kotlin.text.StringsKt.lines(json).iterator();
        while (iterator.hasNext()) {
            String it = iterator.next();
            final class JsonLine extends Lambda<String> implements Function0<String> {
                JsonLine() {
                    super(0);
                }

                @Override
                public final String invoke() {
                    return it;
                }
            }
            log2.info(new JsonLine());
        }
        log2.info(JsonEndLogLine.Instance);
    }
}

/*
 * Logging interface whose messages are suppliers, so a logger that drops a message never has to
 * build the string. Tracing.traceDefault sends one shared supplier yielding "[trace]" to trace,
 * and the loggers shown here implement traceDefault by calling it.
 */
package com.pelnoria.apeapp.core.logging;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.io.Closeable;

public interface Logger extends Closeable {
    void warn(Function0<String> message);

    void info(Function0<String> message);

    void debug(Function0<String> message);

    void trace(Function0<String> message);

    void traceDefault();

    final class Tracing {
        public static void traceDefault(Logger self) {
            self.trace(Tracing.TraceMessage.INSTANCE);
        }

        static final class TraceMessage extends Lambda<String> implements Function0<String> {
            /**
             * A single instance is shared because the supplier holds no state.
             */
            public static final TraceMessage INSTANCE = new TraceMessage();

            TraceMessage() {
                super(0);
            }

            @Override
            public final String invoke() {
                return "[trace]";
            }
        }
    }
}
